package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import thumbnail.PreviewPagerAdapter
import thumbnail.ThumbnailListListener
import app.album.thumbnail.ThumbnailListView
import app.album.thumbnail.ThumbnailViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 预览面板视图（轻量 View 组件）。
 *
 * 只负责"看大图"：ViewPager2 + 底部缩略图列表。
 *
 * 复用 [ThumbnailListView]。
 * 读取并同步以下状态：
 * - [ElneTiaState.previewMedias]：预览列表
 * - [ElneTiaState.currentPreviewMedia]：当前显示的媒体
 * - [ElneTiaState.selectedMedias]：用于底部缩略图列表的选中状态
 */
class ElneTiaPreviewPagerView(
    context: Context,
    private val store: ElneTiaStore,
    showDeleteButton: Boolean = false,
) : FrameLayout(context) {

    private val mediaViewPager: ViewPager2 = createMediaViewPager()
    private val thumbnailListView: ThumbnailListView = createThumbnailListView(showDeleteButton)

    private var pagerAdapter: PreviewPagerAdapter? = null

    private val state: ElneTiaState get() = store.getState()

    private var previewMediasJob: Job? = null
    private var currentPreviewMediaJob: Job? = null
    private var selectedMediasJob: Job? = null

    init {
        addView(mediaViewPager)
        addView(thumbnailListView)
    }

    // -----------------------------------------------------------------------
    // View creation
    // -----------------------------------------------------------------------

    private fun createMediaViewPager(): ViewPager2 {
        val vp = ViewPager2(context)
        vp.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
        )
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val media = state.previewMedias.value.getOrNull(position)
                store.updateCurrentPreviewMedia(media)
                val activeId = media?.id ?: ""
                val thumbnailAdapter = thumbnailListView.thumbnailAdapter
                val listView = thumbnailAdapter.listView
                if (thumbnailAdapter.selectedId != activeId) {
                    thumbnailAdapter.selectedId = activeId
                    // 只刷新当前可见的缩略图的选中态
                    for (i in 0 until listView.childCount) {
                        val holder = listView.getChildViewHolder(listView.getChildAt(i)) as? ThumbnailViewHolder
                        if (holder != null) {
                            val adapterPosition = holder.bindingAdapterPosition
                            if (adapterPosition >= 0 && adapterPosition < thumbnailAdapter.items.size) {
                                holder.bind(thumbnailAdapter.items[adapterPosition])
                            }
                        }
                    }
                }
                thumbnailListView.scrollToMedia(activeId)
            }
        })
        return vp
    }

    private fun createThumbnailListView(showDeleteButton: Boolean): ThumbnailListView {
        val listener = object : ThumbnailListListener {
            override fun onThumbnailClick(media: AlbumMediaModel) {
                val items = state.previewMedias.value
                val index = items.indexOfFirst { it.id == media.id }
                if (index >= 0) {
                    mediaViewPager.setCurrentItem(index, true)
                }
            }

            override fun onDeleteClick(media: AlbumMediaModel) {
                val mediaId = media.id
                val currentList = state.previewMedias.value
                val deleteIndex = currentList.indexOfFirst { it.id == mediaId }

                store.toggleMediaSelection(media)

                if (deleteIndex >= 0) {
                    val updatedList = currentList.toMutableList().apply { removeAt(deleteIndex) }
                    val maxIndex = updatedList.size - 1
                    val nextIndex = if (deleteIndex > maxIndex) maxIndex else deleteIndex
                    store.updateCurrentPreviewMedia(updatedList.getOrNull(nextIndex))
                    store.updatePreviewMedias(updatedList)
                }
            }
        }
        return ThumbnailListView(context, showDeleteButton, listener).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            ).apply { gravity = Gravity.BOTTOM }
        }
    }

    // -----------------------------------------------------------------------
    // Observation lifecycle
    // -----------------------------------------------------------------------

    private fun startObserving() {
        val lifecycleOwner = context as? LifecycleOwner ?: return
        stopObserving()

        previewMediasJob = lifecycleOwner.lifecycleScope.launch {
            state.previewMedias.collectLatest { updatePreviewPager() }
        }
        currentPreviewMediaJob = lifecycleOwner.lifecycleScope.launch {
            state.currentPreviewMedia.collectLatest { media ->
                if (media != null) {
                    navigateToMedia(media)
                } else {
                    // 无当前预览媒体：释放 pager 中所有页面的资源
                    pagerAdapter?.previews?.forEach { it.release() }
                }
            }
        }
        selectedMediasJob = lifecycleOwner.lifecycleScope.launch {
            state.selectedMedias.collectLatest { updateThumbnailList() }
        }
    }

    private fun stopObserving() {
        previewMediasJob?.cancel()
        currentPreviewMediaJob?.cancel()
        selectedMediasJob?.cancel()
        previewMediasJob = null
        currentPreviewMediaJob = null
        selectedMediasJob = null
        // 释放 pager 中所有页面的资源
        pagerAdapter?.previews?.forEach { it.release() }
    }

    // -----------------------------------------------------------------------
    // UI updates
    // -----------------------------------------------------------------------

    private fun navigateToMedia(media: AlbumMediaModel) {
        val mediaItems = state.previewMedias.value
        if (mediaItems.isEmpty()) return
        val index = mediaItems.indexOfFirst { it.id == media.id }
        if (index >= 0 && index != mediaViewPager.currentItem) {
            mediaViewPager.setCurrentItem(index, false)
        }
    }

    private fun updatePreviewPager() {
        val mediaItems = state.previewMedias.value
        if (mediaItems.isEmpty()) return
        val currentIndex = state.currentPreviewMedia.value?.let { current ->
            mediaItems.indexOfFirst { it.id == current.id }
        } ?: -1
        val pos = if (currentIndex >= 0) currentIndex else if (mediaItems.size - 1 >= 0) 0 else mediaItems.size - 1

        val existingAdapter = pagerAdapter
        if (existingAdapter == null || !isSameMediaSequence(existingAdapter.items, mediaItems)) {
            val adapter = PreviewPagerAdapter(mediaItems)
            pagerAdapter = adapter
            mediaViewPager.adapter = adapter
            mediaViewPager.setCurrentItem(pos, false)
        } else {
            // Adapter 已存在：把 items 替换为新列表，再与旧 items 逐项比较。
            val oldItems = existingAdapter.items
            existingAdapter.items = mediaItems
            if (oldItems.size != mediaItems.size) {
                existingAdapter.notifyDataSetChanged()
                return
            }
            for (i in mediaItems.indices) {
                val old = oldItems[i]
                val new = mediaItems[i]
                if (old !== new || old.editedBitmap !== new.editedBitmap) {
                    existingAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    private fun updateThumbnailList() {
        val selected = state.selectedMedias.value
        val current = state.currentPreviewMedia.value
        val currentId = current?.id ?: ""

        if (selected.isEmpty()) {
            thumbnailListView.visibility = GONE
        } else {
            thumbnailListView.visibility = VISIBLE
            thumbnailListView.thumbnailAdapter.items = selected
            thumbnailListView.thumbnailAdapter.selectedId = currentId
            thumbnailListView.thumbnailAdapter.notifyDataSetChanged()
            thumbnailListView.post {
                thumbnailListView.scrollToMedia(currentId)
            }
        }
    }

    fun animateThumbnailListVisibility(alpha: Float, translationY: Float) {
        thumbnailListView.alpha = alpha
        thumbnailListView.translationY = translationY
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startObserving()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopObserving()
    }

    override fun onVisibilityChanged(changedView: android.view.View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            pagerAdapter?.previews?.forEach { it.release() }
        }
    }

    fun setThumbnailListBottomMargin(bottomMarginDp: Int) {
        thumbnailListView.setBottomMargin(bottomMarginDp)
    }

    // -----------------------------------------------------------------------
    // Utils
    // -----------------------------------------------------------------------

    private fun isSameMediaSequence(
        old: List<AlbumMediaModel>,
        new: List<AlbumMediaModel>
    ): Boolean {
        if (old.size != new.size) return false
        return old.indices.all { old[it].id == new[it].id }
    }
}
