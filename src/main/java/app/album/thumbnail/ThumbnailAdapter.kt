/*
 * Builds and binds the cells of the horizontal thumbnail strip for the selected media list. Each
 * cell is a FrameLayout built in code with an image, a duration label, an edited badge and a
 * pending-removal mask. When the list view's showOverlay is set, it also gets a selection overlay
 * with a check icon. Binding fills these views from items and lets the view holder work out
 * selection from selectedId. Clicks go to the list view through click listeners created with 0 for
 * the cell and 1 for the overlay.
 */
package app.album.thumbnail

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import com.bumptech.glide.Glide

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

import album.picker.view.RoundOutlineProvider

class ThumbnailAdapter(
    val listView: ThumbnailListView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every position and the count are read from this list; it is a plain property, so assigning a
     * new list does not refresh rows by itself.
     */
    var items: List<SelectedMediaItem> = emptyList()
    /**
     * Compared with each item's media id in the view holder to decide which cell gets the
     * selection border.
     */
    var selectedId: String = ""

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ThumbnailViewHolder
        val item = items[position]

        // An edited bitmap takes priority over the original uri; clearing Glide first stops a
        // pending load for a recycled view from later overwriting the bitmap.
        vh.imageView.let { imageView ->
            item.media.editedBitmap?.let { bitmap ->
                Glide.with(listView.getContext()).clear(imageView)
                imageView.setImageBitmap(bitmap)
            } ?: run {
                // Loads at 200x200 px, center-cropped, rather than decoding the full-size source
                // into the small cell.
                Glide.with(listView.getContext()).load(item.media.uri)
                    .override(200, 200)
                    .centerCrop()
                    .into(imageView)
            }
        }
        // Only videos show a duration; the label is hidden otherwise so a recycled cell does not
        // keep a previous video's text visible.
        vh.durationView.let { durationText ->
            if (item.media.type == ElneTiaMediaType.VIDEO) {
                durationText.visibility = View.VISIBLE
                durationText.text = com.bumptech.glide.d_2.c(item.media.duration)
            } else {
                durationText.visibility = View.GONE
            }
        }
        vh.editedBadge.visibility = if (item.media.editedBitmap != null) View.VISIBLE else View.GONE

        // Runs on every bind so the border, overlay and mask follow the current selectedId and
        // pending-removal flag.
        vh.updateSelection(item)
        // Listeners are recreated on each bind so they capture this position's item; the last
        // argument is 0 for the whole cell and 1 for the overlay.
        vh.itemView.setOnClickListener(
            ThumbnailClickListener(listView, item, 0)
        )
        // The overlay is null when showOverlay was false, so in that case no overlay listener is
        // set.
        vh.selectionContainer?.setOnClickListener(
            ThumbnailClickListener(listView, item, 1)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = listView.getContext()
        val thumbSize  = ElneTiaDimens.dimension(ctx, StringDecoder._se_v1("").intern(), 1, 50f).toInt()
        val thumbMargin = ctx.resources.getDimensionPixelSize(2131165993)
        val thumbRadius = ElneTiaDimens.dimension(ctx, StringDecoder._se_v1("").intern(), 1,
            ElneTiaCoreTheme.getInstance(ctx).smallRadius).toInt().let { it.toFloat() }

        // The cell is square, with margins only at start and end, matching the horizontal
        // direction of the list.
        val container = FrameLayout(ctx).apply {
            layoutParams = RecyclerView.LayoutParams(thumbSize, thumbSize).apply {
                marginStart = thumbMargin
                marginEnd = thumbMargin
            }
        }
        val imageView = ImageView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            scaleType = ImageView.ScaleType.CENTER_CROP
            outlineProvider = RoundOutlineProvider(thumbRadius, 2)
            clipToOutline = true
        }
        val textMargin = ctx.resources.getDimensionPixelSize(2131165991)
        val durationText = TextView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.START or Gravity.BOTTOM
                setMargins(textMargin, 0, 0, textMargin)
            }
            setTextColor(Color.WHITE)
            setTextSize(ElneTiaCoreTheme.getInstance(ctx).smallFontSize)
            visibility = View.GONE
        }
        val selectionMask = View(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setBackgroundColor(context.getColor(2131099695))
            visibility = View.GONE
        }
        val badgeSize = ElneTiaDimens.dimension(ctx, StringDecoder._se_v1("").intern(), 1, 14f).toInt()
        val badgeMargin = ElneTiaDimens.dimension(ctx, StringDecoder._se_v1("").intern(), 1, 2f).toInt()
        val badge = ImageView(ctx).apply {
            setImageResource(2131230856)
            layoutParams = FrameLayout.LayoutParams(badgeSize, badgeSize).apply {
                gravity = Gravity.END or Gravity.BOTTOM
                setMargins(0, 0, badgeMargin, badgeMargin)
            }
            visibility = View.GONE
        }
        // Add order sets drawing order: image at the bottom, then duration and badge, with the
        // mask drawn over them and the optional overlay added last, on top.
        container.addView(imageView)
        container.addView(durationText)
        container.addView(badge)
        container.addView(selectionMask)
        var selectionContainer: FrameLayout? = null
        // The overlay is built once per view holder here; updateSelection later only toggles its
        // visibility.
        if (listView.showOverlay) {
            val checkSize = ElneTiaDimens.dimension(ctx, StringDecoder._se_v1("").intern(), 1, 30f).toInt()
            val selContainer = FrameLayout(ctx).apply {
                this.layoutParams = FrameLayout.LayoutParams(-1, -1)
                setBackgroundColor(context.getColor(2131099695))
                outlineProvider = RoundOutlineProvider(thumbRadius, 1)
                clipToOutline = true
            }
            val checkIcon = ImageView(selContainer.context).apply {
                setImageResource(2131230865)
                layoutParams = FrameLayout.LayoutParams(checkSize, checkSize).apply {
                    gravity = Gravity.CENTER
                }
            }
            selContainer.addView(checkIcon)
            container.addView(selContainer)
            selectionContainer = selContainer
        }
        return ThumbnailViewHolder(this, container, imageView, durationText, selectionMask, badge, selectionContainer)
    }
}
