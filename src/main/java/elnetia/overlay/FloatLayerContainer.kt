/*
 * Hosts sticker layers over the image and keeps each one pinned to the crop rectangle as the crop
 * changes. Each layer's placement is stored in layerStates relative to the crop rect, with the
 * crop rotation removed. recordLayerState captures it, and placeLayer through updateCropLayers
 * turns it back into pixels. setCropState posts that re-placement, and cropRect/cropRotation cache
 * the last layout so repeats are skipped. getAllPasters converts the layers to ZoomState values
 * relative to the crop bounds, and a tap on empty space clears the selection.
 */
package elnetia.overlay

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import app.elnetia.edit.ZoomState
import app.crop.CropState
import kotlin.math.cos
import kotlin.math.sin

class FloatLayerContainer(
    context: Context,
    internal val listener: FloatLayerListener?
) : FrameLayout(context), LayerContainerListener {

    internal val layers = mutableListOf<StickerView>()
    /** layer → normalized placement relative to the crop rect */
    private val layerStates = mutableMapOf<StickerView, NormalizedPlacement>()
    /**
     * setCropState compares this by equality to ignore repeats, and its rotation is normalized to
     * 0..359 wherever it is read.
     */
    private var cropState = CropState()
    /** 上一次同步时的裁剪矩形和旋转状态，用于判断是否跳过重复布局 */
    private var cropRect: RectF? = null
    /**
     * Null until the first record or layout, so the first updateCropLayers never matches the
     * cache.
     */
    private var cropRotation: Int? = null
    /** 重新定位图层期间置为 true */
    internal var isLayouting = false
    internal var selectedLayer: StickerView? = null
    /**
     * An UP within this many pixels of the DOWN, on both axes, counts as a tap in onTouchEvent.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var touchDownX = 0f
    private var touchDownY = 0f

    companion object {
        /** 供 post 的任务调用，按当前裁剪状态重新定位图层 */
        internal fun refreshCropLayout(container: FloatLayerContainer) = container.updateCropLayers()

        /**
         * 绕中心旋转点
         */
        fun rotatePoint(degree: Int, x: Float, y: Float, cx: Float, cy: Float): PointF {
            if (degree == 0) return PointF(x, y)
            val rad = Math.toRadians(degree.toDouble())
            val cosA = cos(rad)
            val sinA = sin(rad)
            val dx = x - cx
            val dy = y - cy
            // 2D rotation about (cx, cy). Because y points down, positive degrees turn clockwise
            // on screen; for example, 90 degrees about the origin maps (1,0) to (0,1).
            return PointF(
                (dx * cosA - dy * sinA + cx).toFloat(),
                (dy * cosA + dx * sinA + cy).toFloat()
            )
        }

        /**
         * 将归一化状态还原为像素坐标，处理关键点旋转 + 角度合成
         */
        fun placeLayer(layer: StickerView, state: NormalizedPlacement, cropRect: RectF, cropRotation: Int, cx: Float, cy: Float) {
            // left/top hold the layer centre stored by recordLayerState, not an edge. Left 0.5 of
            // a 400-wide rect starting at 100 gives 300.
            val absLeft = state.left * cropRect.width() + cropRect.left
            val absTop = state.top * cropRect.height() + cropRect.top
            val rotated = rotatePoint(cropRotation, absLeft, absTop, cx, cy)
            // Width scales with the crop rect width only, matching how recordLayerState divided
            // the scale by it.
            val hs = state.width * cropRect.width()
            // Adds the current crop rotation back onto the stored crop-free angle.
            layer.applyTransform(LayerBounds(rotated.x, rotated.y, hs, state.rotation + cropRotation))
        }
    }

    /**
     * 公开接口
     */
    fun addLayer(layer: StickerView) {
        if (layer in layers) return
        layers.add(layer)
        addView(layer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // 从 layerStates 还原位置，或者首次添加时记录
        val state = layerStates[layer]
        // A re-added layer is placed from its saved state after a post, once the view has a size.
        // A new layer records its current position from a task posted on the layer.
        if (state != null) {
            post {
                getCropRect()?.let { placeLayer(layer, state, it, ((cropState.rotation % 360) + 360) % 360, width / 2f, height / 2f) }
            }
        } else {
            layer.post(PostLayerTask(this, layer, 1))
        }
    }

    override fun onLayerEvent(layer: StickerView, status: EditStatus) {
        when (status) {
            EditStatus.SELECTED -> {
                // Keeps one selection: the previous layer drops to NORMAL if it was SELECTED or
                // EDITING, and is redrawn.
                selectedLayer?.let { prev ->
                    if (prev != layer) {
                        if (prev.status == EditStatus.SELECTED || prev.status == EditStatus.EDITING) {
                            prev.status = EditStatus.NORMAL
                        }
                        prev.invalidate()
                    }
                }
                selectedLayer = layer
            }
            EditStatus.EDITING -> listener?.onLayerEditRequested(layer)
            EditStatus.DELETING -> {
                // Unlike removeLayer alone, deleting also forgets the saved placement and notifies
                // the listener.
                removeLayer(layer)
                layerStates.remove(layer)
                listener?.onLayerRemoved(layer)
            }
            EditStatus.NORMAL -> {}
        }
    }

    /**
     * 移除图层（保留其归一化状态，也不通知监听器）
     */
    fun removeLayer(layer: StickerView) {
        // layerStates is left untouched, so a later addLayer, for example from undo, restores the
        // same placement.
        layers.remove(layer)
        removeView(layer)
        layer.status = EditStatus.NORMAL
        layer.invalidate()
        if (selectedLayer == layer) {
            selectedLayer = null
        }
    }

    /**
     * 记录图层当前位置的归一化状态（裁剪矩形尺寸 × 旋转）
     */
    fun recordLayerState(layer: StickerView) {
        val rect = getCropRect()
        // Records nothing until there is a non-empty crop rect; onSizeChanged catches such layers
        // later.
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) return

        val cx = layer.centerPoint.x.toFloat()
        val cy = layer.centerPoint.y.toFloat()
        val hs = layer.scale
        val angle = layer.angle

        // Get crop display parameters
        val cr = ((cropState.rotation % 360) + 360) % 360
        val cx_d = width / 2f
        val cy_d = height / 2f

        // Renormalize: rotate by -cropRotation back to crop-rect space, then to normalized crop coords
        val preRot = rotatePoint(-cr, cx, cy, cx_d, cy_d)
        val normLeft = (preRot.x - rect.left) / rect.width()
        val normTop = (preRot.y - rect.top) / rect.height()
        val normWidth = hs / rect.width()

        layerStates[layer] = NormalizedPlacement(
            normLeft, normTop, normWidth,
            angle - cr  // 减去裁剪旋转偏移，还原时由 placeLayer 重新合成
        )
        // Refreshing the cache makes an immediately following updateCropLayers with the same rect
        // and rotation a no-op.
        cropRect = RectF(rect)
        cropRotation = cr
    }

    /**
     * 裁剪状态更新时，用归一化状态重新定位所有图层
     */
    fun updateCropLayers() {
        val rect = getCropRect()
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) return

        val cr = ((cropState.rotation % 360) + 360) % 360

        // 与上次布局参数相同则跳过，避免无意义重绘
        if (cropRect == rect && cropRotation == cr) return

        val cx = width / 2f
        val cy = height / 2f
        // The finally block clears the flag even if a layer's placement throws.
        isLayouting = true
        try {
            layers.forEach { layer ->
                val state = layerStates[layer] ?: return@forEach
                placeLayer(layer, state, rect, cr, cx, cy)
            }
        } finally {
            isLayouting = false
        }
        // 更新布局缓存，持有旋转偏移信息
        cropRect = RectF(rect)
        cropRotation = cr
    }

    private fun getCropRect(): RectF? = com.bumptech.glide.c_2.d(width.toFloat(), height.toFloat(), cropState.bounds, cropState.rotation)

    internal fun getAllPasters(): List<ZoomState> {
        val rect = getCropRect()
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) return emptyList()

        // Use displayed size for layerStates (normalized to crop rect) → pasterState (normalized to crop region)
        val cb = cropState.bounds
        var wallW = cb.right - cb.left
        // The clamp keeps a zero-width or zero-height crop from dividing by zero below.
        if (wallW < 1e-4f) wallW = 1e-4f
        var wallH = cb.bottom - cb.top
        if (wallH < 1e-4f) wallH = 1e-4f
        // With bounds 0.25..0.75 and a 400px rect, wallW is 0.5 and wallHs is 200.
        val wallHs = wallW * rect.width()
        val wallVs = wallH * rect.height()
        val cr = ((cropState.rotation % 360) + 360) % 360
        val cx = width / 2f
        val cy = height / 2f

        return layers.mapNotNull { layer ->
            val bmp = layer.contentBitmap ?: return@mapNotNull null
            val centerX = layer.centerPoint.x.toFloat()
            val centerY = layer.centerPoint.y.toFloat()
            val scl = layer.scale
            val rot = layer.angle

            // Step 1: Render-space → crop-rect normalized coords
            val preRot = rotatePoint(-cr, centerX, centerY, cx, cy)
            val normRectL = (preRot.x - rect.left) / rect.width()
            val normRectT = (preRot.y - rect.top) / rect.height()

            // Crop rect normalized → crop normalized (pasterState coord space)
            val nl = (normRectL - cb.left) / wallW
            val nt = (normRectT - cb.top) / wallH
            val nhs = bmp.width * scl / wallHs
            val nvs = bmp.height * scl / wallVs

            // The angle is the layer's screen angle, with the crop rotation still included.
            ZoomState(bmp, nl, nt, nhs, nvs, rot)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            // 尚未具备归一化状态的图层（首次添加时尺寸为 0），记录当前位置
            layers.forEach { layer ->
                if (!layerStates.containsKey(layer)) {
                    recordLayerState(layer)
                }
            }
            // Runs after recording, so layers are re-placed for the new size unless the cache
            // already matches.
            updateCropLayers()
        }
    }

    /**
     * 触摸处理：有选中图层时，点击空白区域取消选中。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下位置，用于判断是否为点击（非拖拽）
                if (selectedLayer != null) {
                    touchDownX = event.x
                    touchDownY = event.y
                    // Consuming DOWN is what delivers the matching UP; with no selection, the
                    // event is left unhandled.
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                // 仅在点击（DOWN→UP 无明显位移）时取消选中
                if (selectedLayer == null) return false
                val dx = Math.abs(event.x - touchDownX)
                val dy = Math.abs(event.y - touchDownY)
                // A move beyond touchSlop keeps the selection but still consumes the UP.
                if (dx <= touchSlop && dy <= touchSlop) {
                    selectedLayer?.let { prev ->
                        if (prev.status == EditStatus.SELECTED || prev.status == EditStatus.EDITING) {
                            prev.status = EditStatus.NORMAL
                        }
                        prev.invalidate()
                    }
                    selectedLayer = null
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    internal fun setCropState(state: CropState) {
        // Equal states post nothing, so repeated applyCrop calls with the same state cost no
        // layout.
        if (cropState == state) return
        cropState = state
        // 通过 post 延迟重新定位图层
        post { refreshCropLayout(this) }
    }

    internal fun setTouchEnabled(enabled: Boolean) {
        // Only current layers change; layers added afterwards keep their own canTouch.
        layers.forEach { it.canTouch = enabled }
    }

}
