/*
 * A single overlay sticker view that draws a bitmap under a scale, rotate and translate matrix and
 * lets the user drag it, or scale and rotate it from a corner handle. The center, scale and
 * rotation fields hold the state; updateMatrix turns them into the drawing matrix and the rotated
 * border corners, and then calls updateLayout, which sizes and places the view inside its parent
 * around the center. onTouchEvent picks a hit region on ACTION_DOWN and keeps it for the whole
 * gesture. On ACTION_UP it either advances the edit status through the host container or reports
 * the change from startTransform to the current transform. Nothing is placed until onMeasure has
 * run once inside a parent that has a size.
 */
package elnetia.overlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import apkmanager.stringen.v1.StringDecoder
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 单个贴纸覆盖层视图，处理触摸事件（拖拽、缩放、旋转）。
 */
class StickerView(context: Context, private val host: LayerContainerListener) : View(context) {
    /** 绘制的位图内容 */
    internal var contentBitmap: Bitmap? = null
        /**
         * The bitmap is replaced only through setImageBitmap, which also recycles the previous
         * one.
         */
        private set
    /** 当前编辑状态 */
    internal var status: EditStatus = EditStatus.NORMAL
    private var touchEnabled = true        // 是否允许触摸交互
    // === 触摸控制链相关状态 ===
    private var pendingCenter: PointF? = null    // 外部预设的初始中心点
    private var measured = false                 // 是否已 onMeasure 初始化中心点
    private var topLeft: Point = Point()        // 边框四角坐标（已旋转变换）
    private var topRight: Point = Point()
    private var bottomRight: Point = Point()
    private var bottomLeft: Point = Point()
    private var boundsWidth = 0                  // 内容边界宽度
    private var boundsHeight = 0                 // 内容边界高度
    private var scaleHandlePos: Point = Point()   // 右下角缩放基柄位置
    private var deleteHandlePos: Point = Point()   // 左上角删除基柄位置
    private var translateX = 0                   // X 平移偏移量
    private var translateY = 0                   // Y 平移偏移量
    internal var scale = 1.0f                // 当前缩放倍数
    private var rotation = 0f               // 当前旋转角度
    private var totalRotation = 0f          // 累计旋转角度
    /**
     * Handle diameter in pixels; each view dimension is enlarged by this much so the corner icons
     * fit inside the view.
     */
    private val handleSize: Int    // 控制基柄大小 (px)
    private val deleteIcon: Drawable?           // 删除按钮图标
    private val scaleIcon: Drawable?            // 缩放按钮图标
    private val borderPaint: Paint // 边框画笔（白色线宽）
    private val bitmapPaint: Paint = Paint(3 /* ANTI_ALIAS | FILTER */) // 内容绘制画笔
    private val borderPath: Path = Path()            // 边框绘制路径
    private val matrix: Matrix = Matrix()     // 内容缩放+旋转+平移矩阵
    /**
     * Gap in pixels added on every side of the scaled bitmap before the border corners are
     * rotated.
     */
    private val padding: Int
    /**
     * Minimum part of the sticker's bounding box, in pixels, that updateLayout keeps inside the
     * parent on every side.
     */
    private val edgeMargin: Int
    /**
     * When false, the delete icon is not drawn and hitTest never reports DELETE_HANDLE.
     */
    internal var showDelete: Boolean = true
    internal var attachedTag: Any? = null
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture, so a drag that starts on content
     * stays a drag even when the finger crosses a handle.
     */
    private var touchRegion: HitRegion = HitRegion.CONTENT
    /**
     * Sticker center in parent coordinates; the view is laid out around it.
     */
    private val center: PointF = PointF()
    internal val centerPoint: PointF get() = center
    internal val angle: Float get() = rotation
    /**
     * Total finger travel since ACTION_DOWN; ACTION_UP reads it to tell a tap from a drag.
     */
    private val dragDelta: PointF = PointF()
    private var left = 0                         // 视图左上角 X（用于坐标系转换）
    private var top = 0                          // 视图左上角 Y（用于坐标系转换）
    /**
     * lastTouch and currentTouch are in parent coordinates, found by adding the view's left and
     * top to the event position, so they keep their meaning while the view moves under the finger.
     */
    private val lastTouch: PointF = PointF()
    private val currentTouch: PointF = PointF()
    private var startTransform: LayerBounds? = null  // 触摸起点变换参数（用于提交变换）
    private var hapticFired = false              // 是否已触发旋转吸附震动反馈

    init {
        val label = StringDecoder._se_v1("").intern()
        // Every size is read from ElneTiaDimens and cut down to whole pixels.
        handleSize = ElneTiaDimens.dimension(context, label, 1, 20).toInt()
        padding = ElneTiaDimens.dimension(context, label, 1, 3).toInt()
        val borderWidth = ElneTiaDimens.dimension(context, label, 1, 1).toInt()
        edgeMargin = ElneTiaDimens.dimension(context, label, 1, 10).toInt()

        deleteIcon = context.getDrawable(R.drawable.sticker_delete_icon)
        scaleIcon = context.getDrawable(R.drawable.sticker_scale_icon)

        borderPaint = Paint(1 /* ANTI_ALIAS */)
        borderPaint.setColor(-1)
        borderPaint.setStyle(Paint.Style.STROKE)
        borderPaint.setStrokeWidth(borderWidth.toFloat())
    }

    internal fun setImageBitmap(bitmap: Bitmap?) {
        // The old bitmap is recycled unless it equals the new one, so it must not be used anywhere
        // after it is replaced.
        if (contentBitmap != null && !contentBitmap!!.equals(bitmap)) contentBitmap!!.recycle()
        contentBitmap = bitmap
        // The border and view size depend on the bitmap's dimensions, so they are rebuilt right
        // away.
        updateMatrix()
    }

    internal var canTouch: Boolean
        get() = touchEnabled
        set(value) {
            touchEnabled = value
        }

    internal fun setPendingInitialCenter(initialCenter: PointF) {
        pendingCenter = initialCenter
    }

    fun applyTransform(bounds: LayerBounds) {
        // rotation and totalRotation are both set, so a later handle drag adds to the applied
        // angle instead of jumping back to an older total.
        center.set(bounds.centerX, bounds.centerY)
        scale = bounds.scale
        rotation = bounds.rotation
        totalRotation = bounds.rotation
        updateMatrix()
        invalidate()
    }

    fun commitTransform() {
        // A commit happens only during a gesture, after ACTION_DOWN has saved startTransform, and
        // only when center, scale or rotation really changed.
        val before = startTransform ?: return
        val current = LayerBounds(center.x, center.y, scale, rotation)
        if (before != current) {
            val layer = host as FloatLayerContainer
            // The container's layer state is recorded unless the container is laying out, and its
            // listener then gets both the start and the end transform.
            if (!layer.isLayouting) layer.recordLayerState(this)
            layer.listener?.onLayerTransformCommitted(this, before, current)
        }
    }

    /** 根据中心点和变换参数重新布局 StickerView（移动/缩放时调用） */
    fun updateLayout() {
        // Before onMeasure has placed the sticker, the parent size and starting center are
        // unknown, so nothing is laid out.
        if (!measured) return

        val halfW = boundsWidth / 2
        val halfH = boundsHeight / 2
        val margin = edgeMargin

        // The center is clamped so that at least edgeMargin of the bounding box stays on screen.
        // With halfW 60 and margin 10, center.x cannot go below -50, which keeps the right edge at
        // x 10 or more.
        if (center.x < (margin - halfW)) center.x = (margin - halfW).toFloat()
        if (center.y < (margin - halfH)) center.y = (margin - halfH).toFloat()

        val parent = getParent() as? ViewGroup
        if (parent != null) {
            val parentWidth = parent.getWidth()
            val parentHeight = parent.getHeight()

            // The same clamp on the right and bottom edges needs the parent's size, so it is
            // skipped while the view has no parent.
            if (center.x > (parentWidth - margin + halfW)) center.x = (parentWidth - margin + halfW).toFloat()
            if (center.y > (parentHeight - margin + halfH)) center.y = (parentHeight - margin + halfH).toFloat()
        }

        // The view is one handle size larger than the rotated bounding box, which leaves half a
        // handle on each side for the icons centered on the corners.
        val width = boundsWidth + handleSize
        val height = boundsHeight + handleSize

        val newLeft = (center.x - (width / 2.0f)).toInt()
        val newTop = (center.y - (height / 2.0f)).toInt()

        if (this.left != newLeft || this.top != newTop) {
            this.left = newLeft
            this.top = newTop
        }

        // layout runs on every call, even when the position is unchanged, because the size can
        // change when scale or rotation changes.
        layout(newLeft, newTop, newLeft + width, newTop + height)
    }

    /** 根据缩放和旋转参数重新计算内容矩阵和边框顶点坐标 */
    fun updateMatrix() {
        val bitmap = contentBitmap ?: return
        // Scaled sizes are cut to whole pixels before the padded rectangle is built from 0,0 to
        // these sizes plus padding on every side.
        val scaledW = (bitmap.getWidth() * scale).toInt()
        val scaledH = (bitmap.getHeight() * scale).toInt()

        val left = -padding
        val right = scaledW + padding
        val top = -padding
        val bottom = scaledH + padding
        val degrees = rotation

        val p1 = Point(left, top)
        val p2 = Point(right, top)
        val p3 = Point(right, bottom)
        val p4 = Point(left, bottom)
        // The pivot works out to the middle of the scaled bitmap, the same point the matrix
        // rotates around below, so the border and the image turn together.
        val pivot = Point((left + right) / 2, (top + bottom) / 2)

        topLeft = rotatePoint(pivot, p1, degrees)
        topRight = rotatePoint(pivot, p2, degrees)
        bottomRight = rotatePoint(pivot, p3, degrees)
        bottomLeft = rotatePoint(pivot, p4, degrees)

        // The axis-aligned box around the four rotated corners gives boundsWidth and boundsHeight.
        // With rotation 0, a 100x50 bitmap and padding 3, the corners span -3..103 and -3..53, so
        // the box is 106x56.
        var maxX = topLeft.x
        for(v in intArrayOf(topRight.x, bottomRight.x, bottomLeft.x)) maxX = maxOf(maxX, v)

        var minX = topLeft.x
        for(v in intArrayOf(topRight.x, bottomRight.x, bottomLeft.x)) minX = minOf(minX, v)

        boundsWidth = maxX - minX

        var maxY = topLeft.y
        for(v in intArrayOf(topRight.y, bottomRight.y, bottomLeft.y)) maxY = maxOf(maxY, v)

        var minY = topLeft.y
        for(v in intArrayOf(topRight.y, bottomRight.y, bottomLeft.y)) minY = minOf(minY, v)

        boundsHeight = maxY - minY

        val centerX = (maxX + minX) / 2
        val centerY = (maxY + minY) / 2

        // translate moves the box's center to the middle of a box that starts at 0,0. In the
        // 106x56 example the center is 50,25, so translate is 53-50 = 3 and 28-25 = 3, which moves
        // the top-left corner from -3,-3 to 0,0.
        translateX = (boundsWidth / 2) - centerX
        translateY = (boundsHeight / 2) - centerY

        // Half a handle is added on top of that shift so a corner handle icon is never cut off at
        // the view edge. The corners are now in view-local coordinates, which hitTest and onDraw
        // both use.
        val halfHandle = handleSize / 2
        topLeft.x += (translateX + halfHandle)
        topRight.x += (translateX + halfHandle)
        bottomRight.x += (translateX + halfHandle)
        bottomLeft.x += (translateX + halfHandle)
        topLeft.y += (translateY + halfHandle)
        topRight.y += (translateY + halfHandle)
        bottomRight.y += (translateY + halfHandle)
        bottomLeft.y += (translateY + halfHandle)

        // The handles share Point objects with the corners, so they follow any later change to
        // those corners.
        scaleHandlePos = bottomRight
        deleteHandlePos = topLeft

        // The matrix scales first, then rotates around the scaled bitmap's middle, then applies
        // the same shift as the corners, so the pixels line up with the border.
        matrix.setScale(scale, scale)
        matrix.postRotate(rotation % 360, scaledW / 2.0f, scaledH / 2.0f)

        matrix.postTranslate(
            translateX + handleSize / 2.0f,
            translateY + handleSize / 2.0f
        )

        // A change in scale or rotation changes the view size, so the view is laid out again.
        updateLayout()
    }

    /** 绘制内容图片 + 选中时的控制项（边框、缩放基柄、删除基柄） */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = contentBitmap ?: return

        // The matrix and corners are rebuilt on every frame, so the drawing matches the current
        // scale and rotation even after a field was set without calling updateMatrix.
        updateMatrix()
        canvas.drawBitmap(bitmap, matrix, bitmapPaint)

        if (status == EditStatus.SELECTED) {
            // The border is a closed quadrilateral through the rotated corners, so it follows the
            // rotation.
            borderPath.reset()
            borderPath.moveTo(topLeft.x.toFloat(), topLeft.y.toFloat())
            borderPath.lineTo(topRight.x.toFloat(), topRight.y.toFloat())
            borderPath.lineTo(bottomRight.x.toFloat(), bottomRight.y.toFloat())
            borderPath.lineTo(bottomLeft.x.toFloat(), bottomLeft.y.toFloat())
            borderPath.lineTo(topLeft.x.toFloat(), topLeft.y.toFloat())

            canvas.drawPath(borderPath, borderPaint)

            val half = handleSize / 2

            // Each icon is drawn as a handleSize square centered on its corner. The delete icon
            // also depends on showDelete.
            scaleIcon?.run {
                val cx = scaleHandlePos.x
                val cy = scaleHandlePos.y
                setBounds(cx - half, cy - half, cx + half, cy + half)
                draw(canvas)
            }
            if (showDelete) {
                deleteIcon?.run {
                    val cx = deleteHandlePos.x
                    val cy = deleteHandlePos.y
                    setBounds(cx - half, cy - half, cx + half, cy + half)
                    draw(canvas)
                }
            }
        }

        updateLayout()
    }

    /** 首次布局时，根据 pendingCenter 或默认中心点初始化位置 */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Placement happens only once. If the parent is missing or has no size yet, measured stays
        // false and the next measure pass tries again.
        if (!measured) {
            val parent = getParent() as? ViewGroup ?: return

            val parentWidth = parent.getWidth()
            val parentHeight = parent.getHeight()

            if (parentWidth <= 0 || parentHeight <= 0) return

            if (pendingCenter != null) {
                center.set(pendingCenter!!.x, pendingCenter!!.y)
            } else {
                // With no preset center, the sticker starts centered across the parent and 40% of
                // the way down.
                center.set(parentWidth / 2.0f, parentHeight * 0.4f)
            }

            measured = true
            updateLayout()
        }
    }

    /**
     * 处理触摸事件：
     * - DOWN: 检测触摸区域，记录起始变换参数
     * - MOVE: 根据 touchRegion 执行缩放（含旋转吸附）/拖拽
     * - UP: 提交变换参数，检测点击状态切换
     *
     * @return true=已消费事件，false=未消费
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With touch turned off, the event is left for views underneath.
        if (!touchEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // hitTest takes view-local coordinates, while the gesture state is kept in parent
                // coordinates.
                lastTouch.set(left + event.x, top + event.y)

                touchRegion = hitTest(event.x, event.y)

                // 未选中时点击在内容外部，不消费事件
                if (touchRegion === HitRegion.OUTSIDE && status != EditStatus.SELECTED) return false

                val currentRotation = rotation
                // This start state is what commitTransform compares against, and ACTION_UP clears
                // it.
                startTransform = LayerBounds(center.x, center.y, scale, currentRotation)
                if (touchRegion !== HitRegion.SCALE_HANDLE) {
                    // 非缩放区域：拖拽偏移清零
                    dragDelta.x = 0f
                    dragDelta.y = 0f
                } else {
                    // 缩放区域：初始化累计旋转角度，备档旋转吸附状态
                    totalRotation = currentRotation
                    // The starting angle is brought into 0..360. hapticFired starts true when it
                    // is already within 5 degrees of the 90-degree multiple from P, so the first
                    // move does not vibrate for a snap that is already in place.
                    val angle = (currentRotation % 360.0f + 360.0f) % 360.0f
                    val delta = abs(angle - (com.bumptech.glide.e_2.P(angle / 90.0f) * 90.0f))
                    hapticFired = (delta <= 5.0f)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // A press outside a selected sticker neither moves nor scales it; ACTION_UP then
                // handles it as a tap.
                if (touchRegion === HitRegion.OUTSIDE) return true
                val currentX = left + event.x
                val currentY = top + event.y
                currentTouch.set(currentX, currentY)

                if (touchRegion !== HitRegion.SCALE_HANDLE) {
                    // 拖拽平移模式
                    center.x += (currentTouch.x - lastTouch.x)
                    center.y += (currentTouch.y - lastTouch.y)
                    dragDelta.x += (currentTouch.x - lastTouch.x)
                    dragDelta.y += (currentTouch.y - lastTouch.y)
                    updateLayout()
                } else {
                    // 缩放 + 旋转模式
                    val contentBitmap = contentBitmap
                    if (contentBitmap != null) {
                        // 缩放比例计算
                        val bitmapCenterX = contentBitmap.getWidth() / 2.0f
                        val bitmapCenterY = contentBitmap.getHeight() / 2.0f
                        val diagonal = distance(PointF(0.0f, 0.0f), PointF(bitmapCenterX, bitmapCenterY))
                        var newScale = distance(center, currentTouch) / diagonal

                        // The scale is kept between 0.02 and 10.
                        if (newScale < 0.02f) newScale = 0.02f
                        if (newScale > 10f) newScale = 10f

                        // 余弦定理计算旋转角度（累积）
                        val a = distance(center, lastTouch).toDouble()
                        val b = distance(lastTouch, currentTouch).toDouble()
                        val c = distance(center, currentTouch).toDouble()
                        // By the law of cosines, this is the cosine of the angle at the center
                        // between the previous and current finger positions. It is NaN when a or c
                        // is zero, and that case is treated as no rotation.
                        val cosAngle = (c * c + a * a - b * b) / (2 * a * c)

                        val angleRad = acos(if (cosAngle.isNaN()) 1.0 else cosAngle.coerceIn(-1.0, 1.0))
                        var angleDeg = Math.toDegrees(angleRad).toFloat()

                        // 根据叉积判断旋转方向（顺时针/逆时针）
                        val cross = ((lastTouch.x - center.x) * (currentTouch.y - center.y)) -
                                ((currentTouch.x - center.x) * (lastTouch.y - center.y))
                        if (cross < 0.0f) angleDeg = -angleDeg

                        // totalRotation holds the raw angle built up over the gesture, while
                        // rotation is the shown angle, which may be snapped.
                        totalRotation += angleDeg

                        // 旋转角度吸附 90° 倍数（阈值 5°，带震动反馈）
                        val normalizedAngle = (totalRotation % 360.0f + 360.0f) % 360.0f
                        // normalizedAngle is in 0..360, and snappedTo90 is the 90-degree multiple
                        // that P yields for it.
                        val snappedTo90 = com.bumptech.glide.e_2.P(normalizedAngle / 90.0f) * 90.0f

                        if (abs(normalizedAngle - snappedTo90) <= 5.0f) {
                            // The snap offset is added to the raw total, so the number of full
                            // turns is kept. For example, a total of -273 normalizes to 87, and if
                            // the multiple is 90 the offset of 3 gives a shown rotation of -270.
                            rotation = snappedTo90 - normalizedAngle + totalRotation
                            // Vibration fires once when the angle enters the snap band and becomes
                            // possible again only after the angle leaves it.
                            if (!hapticFired) {
                                hapticFired = true
                                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                            }
                        } else {
                            rotation = totalRotation
                            hapticFired = false
                        }

                        scale = newScale

                        updateMatrix()
                    }
                }
                // Every movement step is measured from the previous event, not from the press, for
                // both dragging and rotation.
                lastTouch.set(currentTouch)
            }

            MotionEvent.ACTION_UP -> {
                if (touchRegion !== HitRegion.SCALE_HANDLE) {
                    // Travel of no more than 3 pixels on both axes counts as a tap, and the
                    // release point decides which region was tapped.
                    if (abs(dragDelta.x) <= 3.0f && abs(dragDelta.y) <= 3.0f) {
                        // 位移极小 → 视为点击事件，检测点击了哪个区域
                        when (hitTest(event.x, event.y)) {
                            HitRegion.DELETE_HANDLE -> {
                                // 点击删除基柄 → 设置删除状态并通知容器
                                status = EditStatus.DELETING
                                (host as FloatLayerContainer).onLayerEvent(this, status)
                            }

                            HitRegion.CONTENT -> {
                                // 点击内容区域 → 切换编辑状态（NORMAL→SELECTED→CLICKED）
                                if (status == EditStatus.NORMAL) {
                                    // A tap on content moves the status from NORMAL to SELECTED,
                                    // or from SELECTED to EDITING. The container is told the new
                                    // status each time.
                                    status = EditStatus.SELECTED
                                    (host as FloatLayerContainer).onLayerEvent(this, status)
                                }
                                else if (status == EditStatus.SELECTED) {
                                    status = EditStatus.EDITING
                                    (host as FloatLayerContainer).onLayerEvent(this, status)
                                }
                            }

                            HitRegion.OUTSIDE -> {
                                // 点击内容外部 → 取消选中
                                if (status == EditStatus.SELECTED) {
                                    status = EditStatus.NORMAL
                                    (host as FloatLayerContainer).onLayerEvent(this, status)
                                }
                            }

                            else -> {}
                        }
                        // 无论是点击删除还是切换状态，都在此处统一刷新 UI
                        invalidate()
                    } else {
                        // 位移较大 → 完成拖拽，提交变换参数
                        commitTransform()
                    }
                } else {
                    // 缩放模式释放 → 提交变换参数
                    commitTransform()
                }
                // Clearing the start state makes any later commitTransform a no-op until the next
                // press.
                startTransform = null
            }
        }
        // Actions other than DOWN, MOVE and UP change no state here but are still consumed.
        return true
    }

    /**
     * 命中区域检测：依次检测右下角缩放基柄 → 左上角删除基柄 → 内容内部 → 外部。
     * 基柄检测仅在选中状态下生效。
     */
    fun hitTest(x: Float, y: Float): HitRegion {
        val point = PointF(x, y)
        // Handles are hit inside a circle whose diameter is the handle size, centered on the
        // corner.
        val radius = handleSize / 2.0f

        // 优先级 1：右下角缩放基柄（仅选中状态）
        if (status == EditStatus.SELECTED) {
            // The scale handle is checked before the delete handle, so where the two overlap the
            // press scales.
            if (distance(point, PointF(scaleHandlePos.x.toFloat(), scaleHandlePos.y.toFloat())) < radius) {
                return HitRegion.SCALE_HANDLE
            }

            // 优先级 2：左上角删除基柄（若 showDelete 开启）
            if (showDelete && distance(
                    point,
                    PointF(deleteHandlePos.x.toFloat(), deleteHandlePos.y.toFloat())
                ) < radius
            ) {
                return HitRegion.DELETE_HANDLE
            }
        }

        // 优先级 3：内容内部 vs 外部（叉积符号法判断点是否在四边形内部）
        val corners = arrayOf(
            PointF(topLeft.x.toFloat(), topLeft.y.toFloat()),
            PointF(topRight.x.toFloat(), topRight.y.toFloat()),
            PointF(bottomRight.x.toFloat(), bottomRight.y.toFloat()),
            PointF(bottomLeft.x.toFloat(), bottomLeft.y.toFloat())
        )

        // A point is inside the convex border when its cross product with every edge has the same
        // sign. Zero products are skipped, so points on an edge count as content.
        var lastSign = 0
        for (i in corners.indices) {
            val p1 = corners[i]
            val p2 = corners[(i + 1) % corners.size]
            val cross = (point.x - p1.x) * (p2.y - p1.y) - (point.y - p1.y) * (p2.x - p1.x)
            if (cross == 0f) continue
            
            val sign = if (cross > 0) 1 else -1
            if (lastSign == 0) {
                lastSign = sign
            } else if (lastSign != sign) {
                return HitRegion.OUTSIDE  // 外部
            }
        }
        return HitRegion.CONTENT  // 内部
    }

    companion object {
        /** 计算两点间的欧氏距离 */
        @JvmStatic
        fun distance(a: PointF, b: PointF): Float {
            // The result is widened to double for the square root, then narrowed back to Float.
            val dx = a.x - b.x
            val dy = a.y - b.y
            return sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        }

        /** 绕中心点 center 旋转任意点 point，返回旋转后的新坐标 */
        @JvmStatic
        fun rotatePoint(center: Point, point: Point, degrees: Float): Point {
            // In y-down screen coordinates, positive degrees turn the point clockwise, matching
            // Matrix.postRotate.
            val radians = Math.toRadians(degrees.toDouble())

            val cosVal = cos(radians).toFloat()
            val sinVal = sin(radians).toFloat()

            val dx = (point.x - center.x).toFloat()
            val dy = (point.y - center.y).toFloat()

            // The result is truncated toward zero, so rotated corners can be off by up to one
            // pixel.
            return Point(
                (center.x + (dx * cosVal) - (dy * sinVal)).toInt(),
                (center.y + (dx * sinVal) + (dy * cosVal)).toInt()
            )
        }
    }

}
