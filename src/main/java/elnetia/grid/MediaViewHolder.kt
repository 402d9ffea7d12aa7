/*
 * Binds a media item to one grid cell's cached child views. bindMedia picks the thumbnail from an
 * edited bitmap, then the loader's memory cache, then a coroutine launched on the loader's scope;
 * its Job is kept in loadJob so the next bind can cancel it. updateSelection sets the highlight
 * and badge from the item's place in the adapter's ordered selectedItems.
 */
package elnetia.grid

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import album.compress.ThumbnailLoadTask

import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 媒体网格 ViewHolder，缓存 item 子视图引用以避免重复 findViewWithTag
 */
class MediaViewHolder(
    val adapter: MediaGridAdapter,
    itemView: android.widget.FrameLayout,
) : RecyclerView.ViewHolder(itemView) {

    // The item's views carry tags that are all the same hidden string, so they are found by their place in the layout.
    val thumbnail: ImageView = itemView.getChildAt(0) as ImageView
    /**
     * Indexes must match the order in which the cell adds its children: thumbnail 0, overlay 1,
     * duration 2, type icon 3, selection background 4, badge 5, dim overlay 6. A mismatch makes
     * the cast lookups throw ClassCastException.
     */
    val selectionBackground: View = itemView.getChildAt(4)
    val selectionBadge: android.widget.FrameLayout = itemView.getChildAt(5) as android.widget.FrameLayout
    /**
     * The badge's first child must be a TextView.
     */
    val badgeText: android.widget.TextView = selectionBadge.getChildAt(0) as android.widget.TextView
    val dimOverlay: View = itemView.getChildAt(6)
    val durationText: android.widget.TextView = itemView.getChildAt(2) as android.widget.TextView
    val overlay: View = itemView.getChildAt(1)
    val typeIcon: ImageView = itemView.getChildAt(3) as ImageView

    /**
     * Job of the thumbnail load started by the latest bindMedia, or null when that bind started
     * none.
     */
    var loadJob: Job? = null

    /**
     * 根据当前选中状态更新水印 UI
     */
    fun updateSelection(media: AlbumMediaModel) {
        // Matching is by id, and the number is 1-based, so the first pick shows 1; an id not found
        // gives -1 and counts as unselected.
        val index = adapter.selectedItems.indexOfFirst { it.media.id == media.id }
        val isSelected = index >= 0
        val selectIndex = index + 1
        val context = itemView.context

        // Badge diameter in pixels, applied to both badge states through setSize.
        val badgeSizePx = ElneTiaDimens.dimension(context,StringDecoder.decodeString("").intern(),1,24).toInt()

        if (isSelected) {
            selectionBackground.setBackgroundColor(context.getColor(R.color.elnetia_grid_selection_bg))
            badgeText.text = selectIndex.toString()
            selectionBadge.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // The fill is read from the theme on every call, so it follows the current primary
                // color.
                setColor(ElneTiaCoreTheme.getInstance(context).currentPrimaryColor)
                setSize(badgeSizePx, badgeSizePx)
            }
            selectionBadge.visibility = android.view.View.VISIBLE
        } else {
            selectionBackground.setBackgroundColor(Color.TRANSPARENT)
            badgeText.text = ""
            // With tapToSelect an unselected badge is removed from layout; otherwise it is shown
            // as an outlined circle with a 1.5 dp white stroke.
            if (adapter.tapToSelect) {
                selectionBadge.visibility = android.view.View.GONE
            } else {
                // 未选中态：空心圆圈水印
                selectionBadge.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(context.getColor(R.color.elnetia_badge_unselected_fill))
                    setStroke(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                            context.resources.displayMetrics
                        ).toInt(),
                        Color.WHITE
                    )
                    setSize(badgeSizePx, badgeSizePx)
                }
                selectionBadge.visibility = android.view.View.VISIBLE
            }
        }
    }

    fun bindMedia(media: AlbumMediaModel) {
        // Any load still running from this holder's previous binding is cancelled before the new
        // item is bound.
        loadJob?.cancel()
        loadJob = null

        val mediaId = media.id

        // Check if the item is already selected and has an edited bitmap in its model instance
        val selectedItem = adapter.selectedItems.find { it.media.id == mediaId }

        // The selected copy's edited bitmap takes precedence, because selectedItems is matched by
        // id and can hold another instance of the same item.
        val bitmapToUse = selectedItem?.media?.editedBitmap ?: media.editedBitmap

        if (bitmapToUse != null) {
            thumbnail.setImageBitmap(bitmapToUse)
            // The type icon is shown only when an edited bitmap is displayed.
            typeIcon.visibility = android.view.View.VISIBLE
        } else {
            typeIcon.visibility = android.view.View.GONE
            // Use the loader's memory cache, otherwise show a placeholder and load the thumbnail in a coroutine
            val loader = adapter.imageLoader
            var newJob: Job? = null
            // Without a loader, no image is set and no job starts, so the view keeps whatever it
            // last showed.
            if (loader != null) {
                val cached = loader.memoryCache.get(mediaId)
                if (cached != null) {
                    thumbnail.setImageBitmap(cached)
                } else if (loader.activeKeys.contains(mediaId)) {
                    thumbnail.setImageResource(2131230860)
                } else {
                    thumbnail.setImageResource(2131230860)
                    val isVideo = media.type == ElneTiaMediaType.VIDEO
                    // Launched on the loader's scope with the target ImageView passed in, so only
                    // cancelling loadJob stops it on a rebind.
                    newJob = loader.scope.launch(
                        block = ThumbnailLoadTask(isVideo, loader, mediaId, media.uri, media.type, thumbnail, null)
                    )
                }
            }
            // Stays null for cache hits, in-flight keys and a missing loader, so loadJob is set
            // only when this bind started a load.
            loadJob = newJob
        }
    }
}
