/*
 * Draws and edits the crop frame: a rect with a mask around it, an outline, corner brackets and,
 * while touched, a thirds grid. DOWN near an edge picks the edges to drag, and MOVE moves them
 * inside the bounds narrowed by limitRect. UP refits the rect with fitCropToAspect while animating
 * the drawn frame. Each refit and each reset calls CropLayout.scaleCropRect so the image is moved
 * and scaled to match. onLayout derives the bounds from paddings and resets the crop to the origin
 * preview rect.
 */
package app.crop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import apkmanager.stringen.v1.StringDecoder as H4951928d

import io.trtc.tuikit.albumpickercore.api.ElneTiaDimens

@SuppressLint("ViewConstructor")
class CropOverlayView(
    context: Context,
    val cropLayout: CropLayout
) : View(context) {

    /**
     * Live crop rect; selectionRect exposes this same instance, while getCropRect hands out a
     * copy.
     */
    private val cropRect = Rect()
    internal val selectionRect: Rect get() = cropRect
    /**
     * Area the crop may fill, set in onLayout; while it is still empty, both fit methods leave the
     * crop as it is.
     */
    val boundsRect = Rect()
    private var originRect: Rect? = null
    /**
     * Editor content rect, refreshed on every touch and after each scale; during MOVE it narrows
     * the bounds when the two overlap.
     */
    var limitRect: Rect? = null

    /**
     * Edges chosen on DOWN and moved on MOVE; at most one of each opposite pair is set, and two
     * set flags drag a corner.
     */
    private var dragLeft = false
    private var dragRight = false
    private var dragTop = false
    private var dragBottom = false

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Opaque black at rest; DOWN makes it fully transparent so the whole image shows while
     * editing, and restoreMaskTask turns it opaque again.
     */
    val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(255, 0, 0, 0)
        style = Paint.Style.FILL
    }

    var gridShown = false
    /**
     * Both delayed tasks run on this main-thread handler; DOWN and detaching remove them, so a new
     * touch cancels a pending restore or hide.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val restoreMaskTask = CropDelayedTask(this, 0)
    val hideGridTask = CropDelayedTask(this, 1)

    private var animator: ValueAnimator? = null
    private var animating = false
    /**
     * animStartRect is the frame onDraw uses while animating, interpolated each frame from
     * animFromRect to animToRect.
     */
    private val animStartRect = Rect()
    private val animFromRect = Rect()
    private val animToRect = Rect()

    internal fun getCropRect(): Rect = Rect(cropRect)

    val path = Path()

    // Stretches the crop rect to fill the bounds while keeping its aspect ratio.
    fun fitCropToAspect() {
        // The bounds ratio only picks the limiting side: a crop relatively wider than the bounds
        // takes the bounds width, otherwise the height, and the other side follows the crop's own
        // ratio, centred. Bounds (0,0,1000,800) and crop (100,100,500,300), ratio 2 against 1.25,
        // become (0,150,1000,650).
        val bounds = boundsRect
        if (bounds.width() <= 0 || bounds.height() <= 0) return
        val crop = cropRect
        if (crop.width() <= 0 || crop.height() <= 0) return
        val targetRatio = bounds.width().toFloat() / bounds.height().toFloat()
        val currentRatio = crop.width().toFloat() / crop.height().toFloat()
        val oldLeft = crop.left
        val oldTop = crop.top
        val oldRight = crop.right
        val oldRect = Rect(crop)
        if (currentRatio > targetRatio) {
            crop.left = bounds.left
            crop.right = bounds.right
            val newHeight = (crop.width() / currentRatio).toInt()
            crop.top = bounds.centerY() - newHeight / 2
            crop.bottom = crop.top + newHeight
        } else {
            crop.top = bounds.top
            crop.bottom = bounds.bottom
            val newWidth = (crop.height() * currentRatio).toInt()
            crop.left = bounds.centerX() - newWidth / 2
            crop.right = crop.left + newWidth
        }
        // The image scales by the width growth around the old top-left corner and shifts by how
        // far that corner moved, so it stays under the frame's corner. Here scaleFactor is
        // 1000/400 = 2.5, the offsets are 100 and -50, and scaleCropRect sends (100,100) to
        // (0,150).
        val scaleFactor = crop.width().toFloat() / (oldRight - oldLeft)
        val postX = oldLeft - crop.left
        val postY = oldTop - crop.top
        // An unchanged rect skips the animation, and scaleCropRect applies scale 1 with zero
        // offsets at once.
        val shouldPost = !oldRect.equals(crop)
        if (shouldPost) {
            // cropRect already holds the final value; only the drawn frame moves from old to new
            // over 250 ms, with each edge truncated to an int.
            cancelAnimation()
            animFromRect.set(oldRect)
            animToRect.set(crop)
            animStartRect.set(oldRect)
            animating = true
            val newAnimator = ValueAnimator.ofFloat(0f, 1f)
            newAnimator.duration = 250
            newAnimator.interpolator = AccelerateDecelerateInterpolator()
            newAnimator.addUpdateListener {
                val t = it.animatedFraction
                val l = (animFromRect.left + (animToRect.left - animFromRect.left) * t).toInt()
                val tp = (animFromRect.top + (animToRect.top - animFromRect.top) * t).toInt()
                val r = (animFromRect.right + (animToRect.right - animFromRect.right) * t).toInt()
                val b = (animFromRect.bottom + (animToRect.bottom - animFromRect.bottom) * t).toInt()
                animStartRect.set(l, tp, r, b)
                invalidate()
            }
            newAnimator.addListener(object : AnimatorListenerAdapter() {
                // Also called when cancelAnimation cancels the animator, since
                // ValueAnimator.cancel ends it, so drawing falls back to cropRect.
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    invalidate()
                }
            })
            animator = newAnimator
            newAnimator.start()
        } else {
            animating = false
        }
        val pivotX = oldLeft.toFloat()
        val pivotY = oldTop.toFloat()
        cropLayout.scaleCropRect(pivotX, pivotY, scaleFactor, postX, postY, shouldPost)
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
        animating = false
    }

    // Fits the crop rect to the origin preview rect, centered inside the bounds.
    fun resetCropToContent() {
        val origin = originRect
        val crop = cropRect
        val bounds = boundsRect
        // Without a usable origin, the crop just fills the bounds and the editor is left alone.
        if (origin == null || origin.width() <= 0 || origin.height() <= 0) {
            if (bounds.width() > 0 && bounds.height() > 0) crop.set(bounds)
            return
        }
        if (bounds.width() <= 0 || bounds.height() <= 0) return
        // A relatively wider origin takes the full bounds width, otherwise the full height, with
        // the other side taken from the origin's ratio. Bounds (0,0,1000,800) and a 2000x1000
        // origin give (0,150,1000,650).
        val imageRatio = origin.width().toFloat() / origin.height().toFloat()
        val boundsRatio = bounds.width().toFloat() / bounds.height().toFloat()
        val newWidth = if (imageRatio > boundsRatio) {
            bounds.width()
        } else {
            (bounds.height() * imageRatio).toInt()
        }
        val newHeight = if (imageRatio > boundsRatio) {
            (newWidth / imageRatio).toInt()
        } else {
            bounds.height()
        }
        val left = (bounds.centerX() - newWidth / 2).coerceIn(
            bounds.left,
            bounds.right - newWidth
        )
        val top = (bounds.centerY() - newHeight / 2).coerceIn(
            bounds.top,
            bounds.bottom - newHeight
        )
        crop.left = left
        crop.right = left + newWidth
        crop.top = top
        crop.bottom = top + newHeight
        // Immediately maps a rect equal to origin onto the crop: the scale is the width ratio, the
        // pivot is the origin centre, and the offsets carry that centre to the crop centre. With
        // origin (0,0,2000,1000) that is scale 0.5, pivot (1000,500) and offsets (500,100),
        // sending (0,0) to (0,150).
        val scaleFactor = crop.width().toFloat() / origin.width().toFloat()
        val originCenterX = origin.centerX().toFloat()
        val originCenterY = origin.centerY().toFloat()
        cropLayout.scaleCropRect(
            originCenterX, originCenterY, scaleFactor,
            originCenterX.toInt() - crop.centerX(), originCenterY.toInt() - crop.centerY(), false
        )
    }

    internal fun setOriginPreviewRect(rect: Rect) {
        originRect = rect
    }

    /**
     * Drops the animation and the pending tasks so none of them redraws a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
        mainHandler.removeCallbacks(restoreMaskTask)
        mainHandler.removeCallbacks(hideGridTask)
    }

    /**
     * The mask is four bands: full-width strips above and below the frame, then side strips
     * between its top and bottom, so no area is painted twice.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val origin = if (animating) animStartRect else cropRect
        canvas.drawRect(0f, 0f, width.toFloat(), origin.top.toFloat(), maskPaint)
        canvas.drawRect(0f, origin.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(
            0f,
            origin.top.toFloat(),
            origin.left.toFloat(),
            origin.bottom.toFloat(),
            maskPaint
        )
        canvas.drawRect(
            origin.right.toFloat(),
            origin.top.toFloat(),
            width.toFloat(),
            origin.bottom.toFloat(),
            maskPaint
        )
        // A 3 px outline, then 10 px brackets reaching 50 px along both edges from each corner.
        strokePaint.strokeWidth = 3f
        path.reset()
        path.moveTo(origin.left.toFloat(), origin.top.toFloat())
        path.lineTo(origin.right.toFloat(), origin.top.toFloat())
        path.lineTo(origin.right.toFloat(), origin.bottom.toFloat())
        path.lineTo(origin.left.toFloat(), origin.bottom.toFloat())
        path.lineTo(origin.left.toFloat(), origin.top.toFloat())
        canvas.drawPath(path, strokePaint)
        strokePaint.strokeWidth = 10f
        path.reset()
        path.moveTo(origin.left.toFloat(), (origin.top + 50).toFloat())
        path.lineTo(origin.left.toFloat(), origin.top.toFloat())
        path.lineTo((origin.left + 50).toFloat(), origin.top.toFloat())
        canvas.drawPath(path, strokePaint)
        path.reset()
        path.moveTo(origin.right.toFloat(), (origin.top + 50).toFloat())
        path.lineTo(origin.right.toFloat(), origin.top.toFloat())
        path.lineTo((origin.right - 50).toFloat(), origin.top.toFloat())
        canvas.drawPath(path, strokePaint)
        path.reset()
        path.moveTo(origin.right.toFloat(), (origin.bottom - 50).toFloat())
        path.lineTo(origin.right.toFloat(), origin.bottom.toFloat())
        path.lineTo((origin.right - 50).toFloat(), origin.bottom.toFloat())
        canvas.drawPath(path, strokePaint)
        path.reset()
        path.moveTo(origin.left.toFloat(), (origin.bottom - 50).toFloat())
        path.lineTo(origin.left.toFloat(), origin.bottom.toFloat())
        path.lineTo((origin.left + 50).toFloat(), origin.bottom.toFloat())
        canvas.drawPath(path, strokePaint)
        // Lines fall at thirds: a 300x150 frame gets verticals 100 and 200 px from its left and
        // horizontals 50 and 100 px from its top.
        if (gridShown) {
            strokePaint.strokeWidth = 1f
            val thirdW = origin.width().toFloat() / 3f
            val thirdH = origin.height().toFloat() / 3f
            path.reset()
            path.moveTo(origin.left.toFloat() + thirdW, origin.top.toFloat())
            path.lineTo(origin.left.toFloat() + thirdW, origin.bottom.toFloat())
            canvas.drawPath(path, strokePaint)
            path.reset()
            path.moveTo(origin.left.toFloat() + (thirdW * 2f), origin.top.toFloat())
            path.lineTo(origin.left.toFloat() + (thirdW * 2f), origin.bottom.toFloat())
            canvas.drawPath(path, strokePaint)
            path.reset()
            path.moveTo(origin.left.toFloat(), origin.top + thirdH)
            path.lineTo(origin.right.toFloat(), origin.top + thirdH)
            canvas.drawPath(path, strokePaint)
            path.reset()
            path.moveTo(origin.left.toFloat(), origin.top.toFloat() + (thirdH * 2f))
            path.lineTo(origin.right.toFloat(), origin.top + (thirdH * 2f))
            canvas.drawPath(path, strokePaint)
        }
    }

    /**
     * Only a changed layout resets. The bounds inset the view by paddingH on each side, paddingTop
     * above and paddingBottom below; paddingBottom uses the same dimension arguments as
     * CropLayout's bar height. The crop is then refit to the content, which may also rescale the
     * editor.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!changed) return
        cancelAnimation()
        val token = H4951928d._se_v1("").intern()
        val paddingH = ElneTiaDimens.dimension(context, token, 1, 30).toInt()
        val paddingTop = ElneTiaDimens.dimension(context, token, 1, 15).toInt()
        val paddingBottom = ElneTiaDimens.dimension(context, token, 1, 100).toInt()
        boundsRect.left = paddingH
        boundsRect.right = width - paddingH
        boundsRect.top = paddingTop
        boundsRect.bottom = height - paddingBottom
        resetCropToContent()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        cropLayout.cropView.limitRect = cropLayout.editor.contentRect
        cropLayout.post { cropLayout.tipView.isEnabled = cropLayout.hasCropChanged() }
        val x = event.x
        val y = event.y
        val action = event.action
        val hideGridCallback = hideGridTask
        val restoreMaskCallback = restoreMaskTask
        val delayHandler = mainHandler
        val rect = cropRect
        var result = true
        when (action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                cancelAnimation()
                // Edges within 50px of the touch are dragged; of two opposite ones, the nearer.
                dragLeft = kotlin.math.abs(x - rect.left.toFloat()) < 50f
                dragRight = kotlin.math.abs(x - rect.right.toFloat()) < 50f
                dragTop = kotlin.math.abs(y - rect.top.toFloat()) < 50f
                dragBottom = kotlin.math.abs(y - rect.bottom.toFloat()) < 50f
                if (dragLeft && dragRight) dragLeft = x < rect.exactCenterX()
                if (dragLeft) dragRight = false
                if (dragTop && dragBottom) dragTop = y < rect.exactCenterY()
                if (dragTop) dragBottom = false
                maskPaint.color = Color.argb(0, 0, 0, 0)
                gridShown = true
                delayHandler.removeCallbacks(restoreMaskCallback)
                delayHandler.removeCallbacks(hideGridCallback)
                // Returning false when no edge is near makes this view miss the rest of the
                // gesture, so CropLayout's onTouchEvent receives it and forwards it to the editor.
                // The mask and grid changes above still apply.
                result = dragLeft || dragRight || dragTop || dragBottom
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                // The movable area is the bounds intersected with limitRect when that yields a
                // non-empty rect, else the bounds alone.
                var bounds = boundsRect
                val limit = limitRect
                if (limit != null) {
                    val tmp = Rect()
                    val intersects = tmp.setIntersect(bounds, limit)
                    if (intersects) {
                        val rectValid = !tmp.isEmpty
                        if (rectValid) bounds = tmp
                    }
                }
                // An edge follows the touch only while strictly inside that area and short of the
                // opposite edge. Outside that range it keeps its last value rather than clamping,
                // so with bounds.left 30 a touch at x 20 leaves the left edge where it was.
                if (dragLeft && x > bounds.left && x < rect.right) rect.left = x.toInt()
                if (dragRight && x > rect.left && x < bounds.right) rect.right = x.toInt()
                if (dragTop && y > bounds.top && y < rect.bottom) rect.top = y.toInt()
                if (dragBottom && y > rect.top && y < bounds.bottom) rect.bottom = y.toInt()
            }
            android.view.MotionEvent.ACTION_UP -> {
                // CANCEL is not handled here; CropLayout schedules the tasks for it.
                // fitCropToAspect then refits the released frame and moves the image with it.
                delayHandler.postDelayed(restoreMaskCallback, 1000)
                delayHandler.postDelayed(hideGridCallback, 4000)
                fitCropToAspect()
            }
        }
        invalidate()
        return result
    }
}
