/*
 * Lets the user draw pen lines and mosaic strokes over an image, and erase them, in a view whose
 * canvas is rotated by the crop rotation. Touches are mapped back through that rotation and
 * gathered in currentPoints in view coordinates while a gesture runs. When the finger lifts, the
 * points are normalised against the image rect and appended to strokes as a MosaicStroke. Drawing
 * masks a pixelated copy of the source bitmap with the mosaic strokes, then draws pen strokes on
 * top. Eraser gestures mark hits in selectedIndices and remove them together on release, and the
 * DrawListener is told of starts, ends, commits and erasures.
 */
package app.jalrono

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import app.crop.CropState
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.c_2
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * 马赛克编辑视图
 * 支持画笔/橡皮擦交互
 */
class MosaicEditView(context: Context, private val callback: DrawListener) : View(context) {
    /**
     * Turning drawing off drops any unfinished gesture and pending eraser selection and redraws,
     * so nothing half-drawn stays on screen.
     */
    internal var drawEnabled = false
        set(value) {
            field = value
            if (!value) {
                currentPoints.clear()
                selectedIndices.clear()
                invalidate()
            }
        }

    /**
     * Supplies the rotation and bounds used both for drawing and for mapping touches; replacing it
     * redraws at once.
     */
    internal var cropState: CropState = CropState()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Colour given to new pen strokes; -1 is opaque white as an ARGB int.
     */
    internal var color = -1

    /**
     * Brush used for new strokes, and also the only mode the eraser will match.
     */
    internal var mode = BrushMode.PEN

    /**
     * Disabling the eraser discards strokes that were marked but not yet removed.
     */
    internal var eraserEnabled = false
        set(value) {
            field = value
            if (!value) {
                selectedIndices.clear()
                invalidate()
            }
        }

    /**
     * Only consulted in MOSAIC mode; pen strokes are always committed as FREE.
     */
    internal var mosaicShape = MosaicShape.FREE

    /**
     * These sizes are in pixels, each truncated to a whole number by toInt before being used as a
     * float.
     */
    private val penWidth = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 5).toInt().toFloat()
    private val mosaicWidth = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 20).toInt().toFloat()
    /**
     * Extra slack around a stroke or rectangle within which an eraser touch still counts as a hit.
     */
    private val hitTolerance = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 11).toInt().toFloat()
    private val selectionWidth = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 3).toInt().toFloat()
    private val selectionStrokeWidth = ElneTiaDimens.dimension(context, StringDecoder._se_v1("").intern(), 1, 2).toInt().toFloat()

    /**
     * Committed strokes in normalised image coordinates. Their order is the drawing order, and
     * selectedIndices refers to their positions, so entries must not be reordered while a
     * selection is pending.
     */
    val strokes = ArrayList<MosaicStroke>()
    /**
     * Points of the gesture in progress, in unrotated view coordinates rather than normalised
     * ones; in rectangle mosaic mode it holds at most the anchor and the current corner.
     */
    private var currentPoints = ArrayList<PointF>()

    /**
     * Pixelated copy of the source image, shown only where mosaic strokes are painted.
     */
    var mosaicBitmap: Bitmap? = null
    /**
     * Positions in strokes that the eraser marked during the current gesture.
     */
    private val selectedIndices = mutableSetOf<Int>()

    private val penPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = penWidth
    }
    private val mosaicPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = mosaicWidth
    }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * Opaque fill that serves as the mask for rectangle mosaic strokes.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0xFFFFFFFF.toInt()
    }
    /**
     * Translucent white fill (alpha 0x40) for the rectangle being dragged.
     */
    private val selectionFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0x40FFFFFF
    }
    private val selectionStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFFFFFFF.toInt()
        strokeWidth = selectionStrokeWidth
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees the pixel memory, so mosaic drawing needs setMosaicSourceBitmap again after
        // reattaching.
        mosaicBitmap?.recycle()
        mosaicBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Brings the rotation into 0..359, e.g. -90 becomes 270, matching the angles toImageCoords
        // handles.
        val rotation = ((cropState.rotation % 360) + 360) % 360
        val needRotation = rotation != 0
        if (needRotation) {
            canvas.save()
            canvas.rotate(rotation.toFloat(), width / 2f, height / 2f)
        }

        // The local copy lets the null check smart-cast the mutable property.
        val mosaicBitmap = mosaicBitmap
        val mosaicStrokes = strokes

        if (mosaicBitmap != null) {
            val mosaicGroup = mosaicStrokes.filter { it.mode == BrushMode.MOSAIC }

            if (mosaicGroup.isNotEmpty()) {
                val rect = RectF(getImageRect())

                // Mosaic strokes are drawn into an offscreen layer as a coverage mask. The
                // pixelated bitmap is then drawn with SRC_IN, so it survives only where strokes
                // were painted, and restoring the layer composites the result over what lies
                // below.
                val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
                mosaicGroup.forEach { stroke -> drawStroke(canvas, stroke, rect) }

                val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(mosaicBitmap, null, rect, maskPaint)
                canvas.restoreToCount(saveCount)
            }
        }

        // Selected mosaic strokes get a white outline, whereas selected pen strokes are faded in
        // drawStrokes.
        if (selectedIndices.isNotEmpty()) {
            val rect = RectF(getImageRect())
            for ((index, stroke) in mosaicStrokes.withIndex()) {
                val points = stroke.points
                if (stroke.mode != BrushMode.MOSAIC || !selectedIndices.contains(index)) {
                    continue
                }
                val isRectangle = stroke.shape == MosaicShape.RECTANGLE
                // Stored widths are fractions of the image rect width, e.g. 0.025 on an 800 px
                // wide rect gives 20 px.
                val pathWidth = stroke.strokeWidth * rect.width()

                highlightPaint.run {
                    xfermode = null
                    color = 0xFFFFFFFF.toInt()
                    this.strokeWidth = selectionWidth
                }

                if (isRectangle) {
                    canvas.drawRect(boundsOf(points, rect), highlightPaint)
                } else {
                    val path = points.toPath(rect)
                    // For freehand strokes, a path wider by selectionWidth on each side is drawn,
                    // then the stroke's own width is cleared out with CLEAR inside a separate
                    // layer, leaving only a ring around the stroke.
                    val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

                    highlightPaint.run {
                        xfermode = null
                        color = 0xFFFFFFFF.toInt()
                        this.strokeWidth = pathWidth + selectionWidth * 2
                    }
                    canvas.drawPath(path, highlightPaint)

                    highlightPaint.run {
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                        this.strokeWidth = pathWidth
                    }
                    canvas.drawPath(path, highlightPaint)

                    // Reset so that the shared paint does not carry CLEAR into its next use.
                    highlightPaint.xfermode = null
                    canvas.restoreToCount(saveCount)
                }
            }
        }

        // Pen strokes are drawn after the mosaic so they stay on top of it.
        if (mosaicStrokes.isNotEmpty()) {
            drawStrokes(canvas, getImageRect())
        }

        // With no gesture in progress, the rotation save must still be balanced before returning.
        if (currentPoints.isEmpty()) {
            if (needRotation) canvas.restore()
            return
        }

        val isMosaicRect = mode == BrushMode.MOSAIC && mosaicShape == MosaicShape.RECTANGLE
        if (isMosaicRect) {
            // A rectangle is only previewed once a second point exists, that is after the first
            // move.
            if (currentPoints.size >= 2) {
                val rect = RectF(
                    min(currentPoints[0].x, currentPoints[1].x),
                    min(currentPoints[0].y, currentPoints[1].y),
                    max(currentPoints[0].x, currentPoints[1].x),
                    max(currentPoints[0].y, currentPoints[1].y)
                )
                canvas.drawRect(rect, selectionFillPaint)
                canvas.drawRect(rect, selectionStrokePaint)
            }
        } else {
            val path = Path()
            path.moveTo(currentPoints[0].x, currentPoints[0].y)
            // Counts the points after the first, so the loop ends at the last index.
            val pointCount = currentPoints.indices.count { it >= 1 }
            for (i in 1..pointCount) {
                path.lineTo(currentPoints[i].x, currentPoints[i].y)
            }

            when (mode) {
                BrushMode.PEN -> {
                    penPaint.color = color
                    penPaint.strokeWidth = penWidth
                    canvas.drawPath(path, penPaint)
                }

                // The live mosaic preview uses the same mask-and-SRC_IN layering as committed
                // strokes, but with the fixed pixel width because these points are not normalised.
                BrushMode.MOSAIC -> {
                    val mosaicBitmap = mosaicBitmap
                    if (mosaicBitmap != null) {
                        val rect = RectF(getImageRect())
                        val saveCount =
                            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
                        mosaicPaint.strokeWidth = mosaicWidth
                        mosaicPaint.xfermode = null
                        canvas.drawPath(path, mosaicPaint)
                        val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        canvas.drawBitmap(mosaicBitmap, null, rect, maskPaint)
                        canvas.restoreToCount(saveCount)
                    }
                }
            }
        }
        if (needRotation) canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while disabled lets the parent receive the touch.
        if (!drawEnabled) return false

        // A second finger cancels the gesture in progress and lets the parent intercept again; the
        // unfinished points are dropped, not committed.
        if (event.pointerCount >= 2) {
            if (currentPoints.isNotEmpty()) {
                currentPoints.clear()
                invalidate()
                callback.onDrawEnded()
            }
            parent?.requestDisallowInterceptTouchEvent(false)
            return false
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val img = toImageCoords(event.x, event.y)
                if (eraserEnabled) {
                    callback.onDrawStarted()
                    eraseAt(img)
                } else {
                    // Each gesture starts a new list with the down point as its first entry.
                    currentPoints = arrayListOf(img)
                    callback.onDrawStarted()
                }
                // Keeps the parent from intercepting the rest of this gesture.
                parent?.requestDisallowInterceptTouchEvent(true)
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val img = toImageCoords(event.x, event.y)
                if (eraserEnabled) {
                    eraseAt(img)
                } else {
                    // In rectangle mode the anchor stays at index 0 and the corner sits at index
                    // 1: the first move appends it and later moves overwrite it.
                    if (mode == BrushMode.MOSAIC && mosaicShape == MosaicShape.RECTANGLE) {
                        if (currentPoints.isEmpty()) currentPoints.add(img)
                        if (currentPoints.size >= 2) currentPoints[1] = img
                        else currentPoints.add(img)
                    } else {
                        currentPoints.add(img)
                    }
                }
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (eraserEnabled) {
                    // Nothing was hit during this eraser gesture, so only the end is reported.
                    if (selectedIndices.isEmpty()) {
                        callback.onDrawEnded()
                        return true
                    }
                    // Removes in descending index order so that each removeAt leaves the lower
                    // indices valid, then reverses so onPathsErased gets the strokes in their
                    // former order. Example: selection {1, 3} removes 3, then 1, and reports
                    // [stroke1, stroke3].
                    val erased = strokes.withIndex()
                        .filter { it.index in selectedIndices }
                        .sortedByDescending { it.index }
                        .map { strokes.removeAt(it.index) }
                        .reversed()
                    selectedIndices.clear()
                    invalidate()
                    callback.onDrawEnded()
                    if (erased.isNotEmpty()) callback.onPathsErased(erased)
                    return true
                }

                if (currentPoints.isNotEmpty()) {
                    // A tap without movement in rectangle mode leaves a single point and is
                    // discarded without committing.
                    if (mode == BrushMode.MOSAIC
                        && mosaicShape == MosaicShape.RECTANGLE
                        && currentPoints.size < 2
                    ) {
                        currentPoints.clear()
                        callback.onDrawEnded()
                        return true
                    }

                    val rect = getImageRect()
                    // Points are stored relative to the image rect so they are re-mapped onto
                    // whatever rect getImageRect returns at draw time; e.g. x 500 on a rect with
                    // left 100 and width 800 becomes 0.5. An empty rect collapses every point to
                    // the origin.
                    val normalizedPoints = currentPoints.mapTo(ArrayList(currentPoints.size)) { point ->
                        if (rect.width() <= 0f || rect.height() <= 0f) {
                            PointF(0f, 0f)
                        } else {
                            PointF((point.x - rect.left) / rect.width(), (point.y - rect.top) / rect.height())
                        }
                    }

                    val widthPx = when (mode) {
                        BrushMode.PEN -> penWidth
                        BrushMode.MOSAIC -> mosaicWidth
                    }

                    // The width is normalised by rect width only, matching how drawStroke and
                    // drawStrokes scale it back; e.g. 20 px on an 800 px rect gives 0.025. An
                    // empty rect gives 0.
                    val width = if (rect.width() > 0f) widthPx / rect.width() else 0f
                    val committedShape =
                        if (mode == BrushMode.MOSAIC) mosaicShape else MosaicShape.FREE

                    val stroke = MosaicStroke(
                        points = normalizedPoints,
                        color = color,
                        strokeWidth = width,
                        mode = mode,
                        shape = committedShape
                    )
                    strokes.add(stroke)
                    currentPoints.clear()
                    // onDrawEnded is reported before onPathCommitted.
                    callback.onDrawEnded()
                    callback.onPathCommitted(stroke)
                    invalidate()
                    return true
                }
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * 设置马赛克图层背景
     */
    internal fun setMosaicSourceBitmap(bitmap: Bitmap) {
        // Pixelates by shrinking to about one pixel per 40 source pixels, at least 8 per side,
        // then scaling back up without filtering, so each small pixel becomes a solid block.
        // Example: 1200x800 shrinks to 30x20 and returns with 40x40 blocks; a 200x100 image is
        // held at 8x8, giving cells of 25x12.5 pixels.
        val width = bitmap.width
        val height = bitmap.height
        val widthNumber = (width / 40).coerceAtLeast(8)
        val heightNumber = (height / 40).coerceAtLeast(8)
        // On either failure the previous mosaicBitmap is kept.
        try {
            val small = Bitmap.createScaledBitmap(bitmap, widthNumber, heightNumber, false)
            val pixelated = Bitmap.createScaledBitmap(small, width, height, false)
            small.recycle()
            // The old bitmap is recycled only once the new one exists.
            mosaicBitmap?.recycle()
            mosaicBitmap = pixelated
        } catch (e: IllegalArgumentException) {
        } catch (e: OutOfMemoryError) {
        }
    }

    /**
     * 获取画布中的有效绘制区域，按裁剪和旋转状态换算。
     */
    private fun getImageRect(): RectF {
        // The rect comes from c_2.d given the view size and crop state; a null result falls back
        // to the whole view, so drawing and normalisation always have a rect.
        val w = width.toFloat()
        val h = height.toFloat()
        return c_2.d(w, h, cropState.bounds, cropState.rotation)?.let { RectF(it) }
            ?: RectF(0f, 0f, w, h)
    }

    /**
     * 将屏幕触点映射到未旋转的图片局部坐标。
     * 视图只在最外层旋转画布，因此输入坐标需要反向旋转。
     */
    private fun toImageCoords(x: Float, y: Float): PointF {
        // Undoes the canvas rotation about the view centre. Example at 90: a touch 10 px right of
        // centre (dx 10, dy 0) maps to 10 px above centre, which the clockwise canvas rotation
        // draws under the finger. Angles that are not multiples of 90 pass through unchanged.
        val rotation = ((cropState.rotation % 360) + 360) % 360
        if (rotation == 0) return PointF(x, y)

        val centerX = width / 2f
        val centerY = height / 2f
        val dx = x - centerX
        val dy = y - centerY
        return when (rotation) {
            90 -> PointF(centerX + dy, centerY - dx)
            180 -> PointF(centerX - dx, centerY - dy)
            270 -> PointF(centerX - dy, centerY + dx)
            else -> PointF(x, y)
        }
    }

    /**
     * 绘制画笔线条
     */
    fun drawStrokes(canvas: Canvas, rect: RectF) {
        // Only PEN strokes are drawn here, with points and width scaled back from normalised
        // values by rect; selected ones are faded to alpha 76 of 255.
        if (strokes.isEmpty()) {
            return
        }
        strokes.forEachIndexed { index, stroke ->
            if (stroke.mode != BrushMode.PEN) {
                return@forEachIndexed
            }
            penPaint.color = stroke.color
            penPaint.alpha = if (index in selectedIndices) 76 else 255
            penPaint.strokeWidth = stroke.strokeWidth * rect.width()
            canvas.drawPath(stroke.points.toPath(rect), penPaint)
        }
    }

    /**
     * 绘制单条笔迹
     */
    fun drawStroke(canvas: Canvas, stroke: MosaicStroke, rect: RectF) {
        // Paints mask coverage for one mosaic stroke: a rectangle is filled from its first two
        // points, and a freehand stroke is stroked at its normalised width times the rect width.
        if (stroke.shape == MosaicShape.RECTANGLE) {
            canvas.drawRect(boundsOf(stroke.points, rect), fillPaint)
            return
        }
        val width = stroke.strokeWidth * rect.width()
        mosaicPaint.strokeWidth = width
        mosaicPaint.xfermode = null
        canvas.drawPath(stroke.points.toPath(rect), mosaicPaint)
    }

    /**
     * 将与触点相交、且与当前模式相同的笔迹标记为待擦除
     */
    private fun eraseAt(point: PointF) {
        // Only strokes of the current mode that are not already marked are tested, so each stroke
        // triggers haptic feedback at most once per gesture.
        val rect = getImageRect()
        for ((index, stroke) in strokes.withIndex()) {
            if (stroke.mode != mode || index in selectedIndices) continue
            val shouldRect = stroke.shape == MosaicShape.RECTANGLE
            val points = stroke.points
            if (shouldRect) {
                val bound = boundsOf(points, rect)
                // A rectangle is hit anywhere inside its bounds widened by hitTolerance; an empty
                // bound, from fewer than two points or a zero width or height, is never hit.
                if (!bound.isEmpty && point.x >= bound.left - hitTolerance
                    && point.x <= bound.right + hitTolerance
                    && point.y >= bound.top - hitTolerance
                    && point.y <= bound.bottom + hitTolerance
                ) {
                    selectedIndices.add(index)
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
            } else {
                val strokeWidth = stroke.strokeWidth * rect.width()
                // The freehand hit radius is half the drawn width plus the tolerance, measured to
                // the nearest point on the polyline.
                val pointRadius = strokeWidth / 2f + hitTolerance
                val mapped = points.map { mapPoint(it, rect) }
                val minDistance = when {
                    // A stroke with no points can never be hit, and a single point uses its plain
                    // distance.
                    mapped.isEmpty() -> Float.MAX_VALUE
                    mapped.size == 1 -> {
                        hypot(
                            (point.x - mapped[0].x).toDouble(),
                            (point.y - mapped[0].y).toDouble()
                        ).toFloat()
                    }

                    else -> {
                        var min = Float.MAX_VALUE
                        for (i in 0 until mapped.size - 1) {
                            val start = mapped[i]
                            val end = mapped[i + 1]
                            val dxSegment = end.x - start.x
                            val dySegment = end.y - start.y
                            val segmentLen2 = dxSegment * dxSegment + dySegment * dySegment
                            // A zero-length segment from repeated points falls back to the
                            // distance from its start, which also avoids dividing by zero.
                            val segmentDistance = if (segmentLen2 <= 0f) {
                                hypot(
                                    (point.x - start.x).toDouble(),
                                    (point.y - start.y).toDouble()
                                ).toFloat()
                            } else {
                                // Projects onto the segment with t clamped to 0..1, so touches
                                // beyond an end measure to that endpoint. Example: segment
                                // (0,0)-(10,0) and touch (5,3) give t 0.5, projection (5,0) and
                                // distance 3.
                                val t =
                                    (((point.x - start.x) * dxSegment + (point.y - start.y) * dySegment) / segmentLen2)
                                        .coerceIn(0f, 1f)
                                val projectedX = start.x + t * dxSegment
                                val projectedY = start.y + t * dySegment
                                hypot(
                                    (point.x - projectedX).toDouble(),
                                    (point.y - projectedY).toDouble()
                                ).toFloat()
                            }
                            if (segmentDistance < min) {
                                min = segmentDistance
                            }
                        }
                        min
                    }
                }
                if (minDistance <= pointRadius) {
                    selectedIndices.add(index)
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
            }
        }
    }

    companion object {
        /**
         * Inverse of the normalisation done in onTouchEvent.
         */
        private fun mapPoint(point: PointF, rect: RectF): PointF =
            PointF(
                rect.left + point.x * rect.width(),
                rect.top + point.y * rect.height()
            )

        /**
         * An empty list yields an empty path, and a single point gives only a moveTo because 1..0
         * is an empty range.
         */
        private fun ArrayList<PointF>.toPath(rect: RectF): Path =
            Path().apply {
                this@toPath.takeIf { it.isNotEmpty() }?.let {
                    val first = mapPoint(it[0], rect)
                    moveTo(first.x, first.y)
                    for (index in 1..it.lastIndex) {
                        val point = mapPoint(it[index], rect)
                        lineTo(point.x, point.y)
                    }
                }
            }

        /**
         * Uses only the first two points, since rectangle strokes store the anchor and final
         * corner; fewer than two gives an empty RectF.
         */
        private fun boundsOf(points: ArrayList<PointF>, rect: RectF): RectF =
            if (points.size < 2) {
                RectF()
            } else {
                val start = mapPoint(points[0], rect)
                val end = mapPoint(points[1], rect)
                RectF(
                    min(start.x, end.x),
                    min(start.y, end.y),
                    max(start.x, end.x),
                    max(start.y, end.y)
                )
            }
    }
}
