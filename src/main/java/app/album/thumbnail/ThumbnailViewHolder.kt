/*
 * Holds the views of one thumbnail cell and redraws its selection state on each bind. A cell whose
 * media id equals the adapter's selectedId gets a white rounded border, drawn as a stroked
 * background inside matching padding. It also shows the selection overlay if one exists; other
 * cells lose the border and the overlay. The pending-removal mask is set independently, so a
 * selected item can also show the mask.
 */
package app.album.thumbnail

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

class ThumbnailViewHolder(
    val adapter: ThumbnailAdapter,
    container: FrameLayout,
    val imageView: ImageView,
    val durationView: TextView,
    val selectionMask: View,
    val editedBadge: ImageView,
    val selectionContainer: FrameLayout?
) : RecyclerView.ViewHolder(container) {

    fun updateSelection(item: SelectedMediaItem) {
        val isSelected = item.media.id == adapter.selectedId
        val showMask = item.isPendingRemoval

        // Rounded up to whole pixels so stroke and padding match: at density 3.0, 1.5dp is 4.5 px
        // and becomes 5.
        val borderWidth = Math.ceil(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                adapter.listView.context.resources.displayMetrics
            ).toDouble()
        ).toInt()

        val radius = ElneTiaDimens.dimension(
            adapter.listView.context, StringDecoder._se_v1("").intern(), 1,
            ElneTiaCoreTheme.getInstance(adapter.listView.context).smallRadius
        ).toInt().toFloat()

        if (isSelected) {
            // Padding by the stroke width insets the content so the border drawn by the background
            // is not covered by the image.
            itemView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            val bg = GradientDrawable().apply {
                setStroke(borderWidth, Color.WHITE)
                cornerRadius = radius
            }
            itemView.background = bg

            selectionContainer?.let { container ->
                val lp = container.layoutParams as? FrameLayout.LayoutParams
                lp?.setMargins(0, 0, 0, 0)
                container.requestLayout()
                container.visibility = View.VISIBLE
            }
        } else {
            // Padding and background are both cleared because a recycled holder may still carry an
            // earlier selected state.
            itemView.setPadding(0, 0, 0, 0)
            itemView.background = null
            selectionContainer?.let { container ->
                val lp = container.layoutParams as? FrameLayout.LayoutParams
                lp?.setMargins(0, 0, 0, 0)
                container.requestLayout()
                container.visibility = View.GONE
            }
        }

        selectionMask.visibility = if (showMask) View.VISIBLE else View.GONE
    }
}
