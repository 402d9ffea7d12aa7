package app.album.thumbnail

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.H4951928d

import io.trtc.tuikit.albumpickercore.api.`ElneTiaPreviewPagerView$createThumbnailListView$1`
import io.trtc.tuikit.albumpickercore.api.a_2

class ThumbnailListView(
    context: Context,
    val showOverlay: Boolean,
    val listener: `ElneTiaPreviewPagerView$createThumbnailListView$1`
) : RecyclerView(context, null) {

    val thumbnailAdapter = ThumbnailAdapter(this)

    init {
        val ctx = getContext()
        val thumbHeight = ctx.resources.getDimensionPixelSize(2131165990)
        val thumbSpacing = ctx.resources.getDimensionPixelSize(2131165995)

        layoutManager = LinearLayoutManager(0)
        setAdapter(thumbnailAdapter)
        setPadding(thumbSpacing, thumbHeight, thumbSpacing, thumbHeight)
        setClipToPadding(false)
        setClipChildren(false)
        visibility = View.GONE
    }

    fun scrollToMedia(mediaId: String) {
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
        val firstVisible = layoutManager.findOneVisibleChild(0, layoutManager.v(), true, false)
            ?.let { RecyclerView.LayoutManager.H(it) } ?: -1
        val lastVisible = layoutManager.findOneVisibleChild(layoutManager.v() - 1, -1, true, false)
            ?.let { RecyclerView.LayoutManager.H(it) } ?: -1

        if (targetPosition < firstVisible || targetPosition > lastVisible) {
            d0(targetPosition)
        }
    }

    fun setBottomMargin(dp: Int) {
        (layoutParams as? FrameLayout.LayoutParams)?.apply {
            bottomMargin = a_2.a(context, H4951928d._se_v1("").intern(), 1, dp.toFloat()).toInt()
            layoutParams = this
        }
    }
}
