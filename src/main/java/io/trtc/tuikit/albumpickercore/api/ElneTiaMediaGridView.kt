/*
 * Shows the store's current album as a grid of media inside a FrameLayout, with a date fast
 * scroller layered over the RecyclerView. Adapter clicks go to the optional Listener. Select taps
 * go to store.toggleMediaSelection, and only a result other than SUCCESS is reported back. While
 * the view is attached to a window, two coroutines in the view tree's lifecycle scope collect the
 * store's current album and its selected media and push them into the adapter; detaching cancels
 * both. When the camera item is shown it takes adapter position 0, so every media index is shifted
 * by one when positions are computed.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import elnetia.grid.ElneTiaListener
import elnetia.grid.DateFastScroller
import elnetia.grid.DateProvider
import elnetia.grid.MediaGridAdapter

import io.trtc.tuikit.albumpickercore.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import mediadiff.MediaDiffCallback

/**
 * 相册选择器媒体网格视图（通用组件）
 *
 * 功能：
 * - 网格展示媒体列表（可包含相机项）
 * - 日期快速滚动条
 * - 支持点击预览、选择操作
 * - 观察 Store 状态自动更新
 */
class ElneTiaMediaGridView(
    context: Context,
    private val store: ElneTiaStore,
    private val config: ElneTiaMediaGridConfig = ElneTiaMediaGridConfig(),
    private val listener: Listener? = null
) : FrameLayout(context) {

    // ========================================
    // 事件监听器
    // ========================================

    interface Listener {
        /**
         * 选择操作失败
         */
        fun onSelectionFailed(result: MediaSelectionResult)

        /**
         * 点击相机项
         */
        fun onCameraClick()

        /**
         * 点击媒体
         */
        fun onMediaClick(mediaModel: AlbumMediaModel)
    }

    // ========================================
    // 内部状态
    // ========================================

    private var currentAlbumJob: Job? = null
    /**
     * Each collector job is kept so that stopObserving can cancel it before a new one starts or
     * when the view detaches.
     */
    private var selectedMediasJob: Job? = null
    /**
     * Name of the last album that was applied. Albums are told apart only by name, so a switch is
     * detected only when the name changes.
     */
    private var currentAlbumName: String = ""

    /**
     * 图片网格适配器
     */
    private val imageGridAdapter: MediaGridAdapter = createImageGridAdapter()

    /**
     * RecyclerView
     */
    private val recyclerView: RecyclerView = createRecyclerView()

    // ========================================
    // 初始化
    // ========================================

    init {
        // Property initializers and init blocks run in declaration order. The adapter and
        // RecyclerView already exist here, while fastScroller is not created yet.
        recyclerView.adapter = imageGridAdapter
        addView(recyclerView)
    }

    /**
     * 日期快速滚动条
     */
    private val fastScroller: DateFastScroller = createFastScroller()

    /**
     * fastScroller is declared after recyclerView because createFastScroller passes recyclerView
     * in. It is added second, so it draws over the grid.
     */
    init {
        // 添加 FastScroller（覆盖在 RecyclerView 上层，通过 FastScroller 自身的 layoutParams 控制位置）
        addView(fastScroller)
    }

    // ========================================
    // 视图构建
    // ========================================

    private fun createFastScroller(): DateFastScroller {
        // Maps an adapter position to that media's dateModified. With the camera item shown,
        // position 0 gives dataIndex -1 and returns 0L, and so does any position past the list.
        val dateProvider = object : DateProvider {
            override fun getDateForPosition(position: Int): Long {
                val adapter = imageGridAdapter
                val dataIndex = if (adapter.showCameraItem) position - 1 else position
                if (dataIndex < 0 || dataIndex >= adapter.mediaList.size) return 0L
                return adapter.mediaList[dataIndex].dateModified
            }
        }

        // The scroller gets MATCH_PARENT bounds, the same as the grid it sits over.
        return DateFastScroller(context, recyclerView, dateProvider).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun createImageGridAdapter(): MediaGridAdapter {
        return MediaGridAdapter(
            showCameraItem = config.showsCameraItem,
            tapToSelect = config.tapToSelect,
            listener = object : ElneTiaListener {
                override fun onCameraClick() {
                    listener?.onCameraClick()
                }

                override fun onImageClick(mediaModel: AlbumMediaModel) {
                    listener?.onMediaClick(mediaModel)
                }

                // A failed toggle changes nothing in this view. Only the listener hears about it,
                // and a successful toggle shows up later through the selectedMedias collector.
                override fun onSelectClick(mediaModel: AlbumMediaModel) {
                    val result = store.toggleMediaSelection(mediaModel)
                    if (result !== MediaSelectionResult.SUCCESS) {
                        listener?.onSelectionFailed(result)
                    }
                }

            }
        )
    }

    private fun createRecyclerView(): RecyclerView {
        // The spacing dimension is read once and shared by every cell through
        // GridSpacingDecoration.
        val spacing = context.resources.getDimensionPixelSize(R.dimen.album_picker_grid_spacing)

        return RecyclerView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(ElneTiaCoreTheme.getInstance(context).backgroundColor)

            // 网格布局
            layoutManager = GridLayoutManager(
                context,
                config.itemsPerRow
            )

            clipToPadding = false
            // With no item animator, the payload updates sent by the selection collector change
            // cells in place without any animation.
            itemAnimator = null

            // 隐藏系统滚动条
            isVerticalScrollBarEnabled = false

            // 性能优化
            setHasFixedSize(true)
            // Cache sizes scale with the column count. For example, 4 per row keeps 16 off-screen
            // views cached and lets view type 1 keep 24 in the pool.
            setItemViewCacheSize(config.itemsPerRow * 4)
            recycledViewPool.setMaxRecycledViews(1, config.itemsPerRow * 6)

            // 间距
            addItemDecoration(GridSpacingDecoration(config.itemsPerRow, spacing))
        }
    }

    // ========================================
    // 生命周期
    // ========================================

    private fun startObserving() {
        // Without a lifecycle owner nothing is collected, and the grid stays empty until the next
        // attach finds one.
        val owner = findViewTreeLifecycleOwner() ?: return

        // Cancels any earlier collectors first, so that reattaching never leaves two collectors
        // writing to the adapter.
        stopObserving()
        currentAlbumJob = owner.lifecycleScope.launch {
            store.getState().currentAlbum.collectLatest { album ->
                // 只在相册切换时滚动到顶部
                val isSameAlbum = album.name == currentAlbumName
                if (!isSameAlbum) {
                    currentAlbumName = album.name
                    recyclerView.scrollToPosition(0)
                }

                // 根据媒体数量动态决定是否显示 FastScroller
                fastScroller.scrollerEnabled = album.mediaModels.size >= MIN_MEDIA_COUNT_FOR_FAST_SCROLLER

                // 同一相册内的数据变化走 diff 路径；相册切换时全量刷新
                val adapter = imageGridAdapter
                val newItems = album.mediaModels
                // The diff path is used only within the same album when both lists are non-empty
                // and neither size is more than twice the other. For example, 100 to 60 gives a
                // ratio of 1.67 and uses the diff, while 100 to 40 gives 2.5 and does a full
                // refresh.
                val useDiff = isSameAlbum && adapter.mediaList.let { old ->
                    val oldSize = old.size
                    val newSize = newItems.size
                    if (oldSize == 0 || newSize == 0) return@let false

                    // 媒体数量差异超过 2 倍时直接全量刷新
                    val sizeRatio = if (oldSize > newSize) oldSize.toFloat() / newSize
                                    else newSize.toFloat() / oldSize
                    sizeRatio <= 2f
                }

                if (useDiff) {
                    val cameraOffset = if (adapter.showCameraItem) 1 else 0
                    val oldMediaList = adapter.mediaList
                    // cameraOffset is 1 when the camera item leads the list.
                    val diffCallback = MediaDiffCallback(cameraOffset, oldMediaList, newItems)
                    val result = DiffUtil.calculateDiff(diffCallback)
                    // 提交新数据后再分发 diff 结果
                    adapter.mediaList = newItems
                    result.dispatchUpdatesTo(adapter)
                } else {
                    adapter.mediaList = newItems
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // 监听选中状态变化
        selectedMediasJob = owner.lifecycleScope.launch {
            store.getState().selectedMedias.collectLatest { selectedMedias ->
                val adapter = imageGridAdapter

                // 提取新旧 id 集合和缩略图集合
                val oldIds = adapter.selectedItems.map { it.media.id }.toSet()
                // Ids of the new selection. They are compared with the adapter's previous
                // selection, which is read before it gets replaced.
                val newIds = selectedMedias.map { it.media.id }.toSet()
                val oldThumbnails = adapter.selectedItems.associate { it.media.id to it.media.editedBitmap }
                val newThumbnails = selectedMedias.associate { it.media.id to it.media.editedBitmap }

                // 先更新选中状态，再通知刷新
                adapter.selectedItems = selectedMedias

                // 选中状态发生变化（新增或取消选中）的媒体
                val needsCarouselResult = oldIds - newIds
                // Despite its name, this holds media ids, not positions: first the deselected ids,
                // then those plus the newly selected ids.
                var changedIndices = needsCarouselResult + (newIds - oldIds)

                // 编辑图发生变化的选中媒体
                val newExportIds = newThumbnails.keys
                    .filter { oldThumbnails[it] !== newThumbnails[it] }
                    .toSet()

                // 只对受影响的位置做局部刷新
                if (changedIndices.isNotEmpty() || newExportIds.isNotEmpty()) {
                    // 有媒体被取消选中时，仍被选中的媒体也一并刷新
                    if (needsCarouselResult.isNotEmpty()) {
                        // If anything was deselected, every media still selected is refreshed as
                        // well.
                        changedIndices = changedIndices + newIds
                    }
                    val offset = if (adapter.showCameraItem) 1 else 0
                    // Walks the whole media list and converts each list index to an adapter
                    // position by adding the camera offset.
                    adapter.mediaList.forEachIndexed { mediaIdx, mediaModel ->
                        val adapterPos = mediaIdx + offset
                        val isChanged = mediaModel.id in changedIndices
                        // Fires for a selected media whose editedBitmap reference differs from the
                        // previous selection's entry.
                        if (mediaModel.id in newExportIds) {
                            adapter.notifyItemChanged(adapterPos, StringDecoder._se_v1("").intern())
                        }
                        if (isChanged) {
                            adapter.notifyItemChanged(adapterPos, StringDecoder._se_v1("").intern())
                        }
                    }
                }
            }
        }
    }

    /**
     * Nulling the jobs after cancelling lets the next startObserving begin from a clean state.
     */
    private fun stopObserving() {
        currentAlbumJob?.cancel()
        selectedMediasJob?.cancel()
        currentAlbumJob = null
        selectedMediasJob = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startObserving()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopObserving()
    }

    // ========================================
    // 内部类
    // ========================================

    /**
     * 网格间距装饰器
     */
    class GridSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The position is an adapter position, so when the camera item is shown it counts as
            // the first cell of column 0.
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            // 简化版计算（无三等分首尾）
            outRect.left = spacing * column / spanCount
            // Each cell gets a total horizontal inset of spacing*(spanCount-1)/spanCount. For
            // example, with 3 columns and spacing 9, the left/right insets are 0/6, 3/3 and 6/0.
            outRect.right = spacing - spacing * (column + 1) / spanCount
            outRect.bottom = spacing
        }
    }

    /**
     * The count is checked against album.mediaModels.size on every album emission, so the scroller
     * can switch on or off within the same album.
     */
    companion object {
        /**
         * FastScroller 显示的最小媒体数量
         * 当前相册媒体数量低于此值时，不启用 FastScroller
         */
        private const val MIN_MEDIA_COUNT_FOR_FAST_SCROLLER = 30
    }

}
