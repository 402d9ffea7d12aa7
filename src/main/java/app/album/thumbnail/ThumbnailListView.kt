/*
 * Horizontal RecyclerView that shows the thumbnail strip, owns its adapter and exposes showOverlay
 * and listener for the cells to read. It starts hidden, with padding and unclipped children so
 * cells can draw past the list bounds. scrollToMedia scrolls only when the target is not fully on
 * screen. setBottomMargin moves the strip only when its parent uses FrameLayout params.
 */
package app.album.thumbnail

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import thumbnail.ThumbnailListListener

import apkmanager.stringen.v1.StringDecoder

import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

class ThumbnailListView(
    context: Context,
    val showOverlay: Boolean,
    val listener: ThumbnailListListener
) : RecyclerView(context, null) {

    val thumbnailAdapter = ThumbnailAdapter(this)

    init {
        val ctx = getContext()
        val thumbHeight = ctx.resources.getDimensionPixelSize(2131165990)
        val thumbSpacing = ctx.resources.getDimensionPixelSize(2131165995)

        layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        setAdapter(thumbnailAdapter)
        // Horizontal padding spaces the ends of the strip; with clipToPadding off, items scroll
        // through the padding instead of being cut at it.
        setPadding(thumbSpacing, thumbHeight, thumbSpacing, thumbHeight)
        setClipToPadding(false)
        setClipChildren(false)
        visibility = View.GONE
    }

    fun scrollToMedia(mediaId: String) {
        // Linear search for the first item whose media id matches; -1 means not found, and then
        // nothing scrolls.
        var targetPosition = -1
        val iterator = thumbnailAdapter.items.iterator()
        var index = 0
        while (iterator.hasNext()) {
            if (iterator.next().media.id == mediaId) {
                targetPosition = index
                break
            }
            index++
        }

        if (targetPosition < 0) return
        val layoutManager = layoutManager as? LinearLayoutManager ?: return
        // Positions of the first and last completely visible thumbnails
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()

        // Partly visible targets scroll too, since the range uses completely visible positions;
        // with no completely visible item both bounds are -1 and any found target scrolls.
        if (targetPosition < firstVisible || targetPosition > lastVisible) {
            smoothScrollToPosition(targetPosition)
        }
    }

    /**
     * Reassigning layoutParams applies the new margin; params of any other type leave the margin
     * unchanged.
     */
    fun setBottomMargin(dp: Int) {
        (layoutParams as? FrameLayout.LayoutParams)?.apply {
            bottomMargin = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, dp.toFloat()).toInt()
            layoutParams = this
        }
    }
}
