/*
 * Image view that fits its drawable centred, then lets the user pinch, double-tap and drag through
 * one display matrix. Zoom is the matrix's x-scale divided by the fit scale, so a zoom of 1 means
 * fitted. Pinch steps are clamped to keep the zoom between 0.5 and 5, and a pinch that ends below
 * 1 animates back to the fit. After each scale or pan, checkMatrix centres or clamps the image
 * before the matrix is applied.
 */
package app.album.thumbnail

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class ZoomImageView(context: Context) : ImageView(context) {

    val displayMatrix = Matrix()
    var clickTime = 0L
    private var baseScale = 1f
    private var animator: ValueAnimator? = null
    private val scaleDetector = ScaleGestureDetector(context, ZoomGestureListener(this))
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            clickTime = e.eventTime
            // Records this tap's time and posts ClickRunnable after the double-tap timeout; a
            // double tap in the meantime resets clickTime to 0.
            postDelayed(ClickRunnable(this@ZoomImageView, 1), ViewConfiguration.getDoubleTapTimeout().toLong())
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            clickTime = 0L
            // Above zoom 1.01, a double tap returns to the fit; otherwise it animates to 2.5 times
            // the fit around the tap point, e.g. a fit of 0.4 gives a scale of 1.0.
            animateScale(if (zoom() > 1.01f) baseScale else baseScale * DOUBLE_TAP_ZOOM, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At the fitted size, drags do not pan and the event is left unhandled.
            if (zoom() <= 1.01f) return false
            displayMatrix.postTranslate(-distanceX, -distanceY)
            checkMatrix()
            imageMatrix = displayMatrix
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Refits whenever the drawable or the view size changes, since both feed the fit scale.
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Gesture detection is skipped mid-pinch so that a pinch is not also read as a scroll or a
        // tap.
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        // Parent interception is blocked while zoomed in or while several fingers are down,
        // leaving single-finger swipes at the fit to the parent.
        parent?.requestDisallowInterceptTouchEvent(zoom() > 1.01f || event.pointerCount > 1)
        return true
    }

    private fun matrixScale(): Float {
        val values = FloatArray(9)
        displayMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    private fun zoom(): Float = matrixScale() / baseScale

    private fun fitImage() {
        val d = drawable ?: return
        // Waits until the view is laid out and the drawable has a real size, which also avoids
        // dividing by zero.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // The smaller ratio fits both sides: a 2000x1000 image in a 1000x1000 view gives min(0.5,
        // 1.0) = 0.5, then centring offsets of 0 and 250.
        baseScale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        displayMatrix.setScale(baseScale, baseScale)
        displayMatrix.postTranslate((width - d.intrinsicWidth * baseScale) / 2f, (height - d.intrinsicHeight * baseScale) / 2f)
        imageMatrix = displayMatrix
    }

    fun checkMatrix() {
        val d = drawable ?: return
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        displayMatrix.mapRect(rect)
        // A narrower image is centred; otherwise a gap at either edge is closed, e.g. in a
        // 1000-wide view an image spanning 100 to 1600 moves by -100.
        val dx = when {
            rect.width() <= width -> (width - rect.width()) / 2f - rect.left
            rect.left > 0f -> -rect.left
            rect.right < width -> width - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= height -> (height - rect.height()) / 2f - rect.top
            rect.top > 0f -> -rect.top
            rect.bottom < height -> height - rect.bottom
            else -> 0f
        }
        displayMatrix.postTranslate(dx, dy)
    }

    fun beginScale() {
        animator?.cancel()
    }

    private fun animateScale(target: Float, x: Float, y: Float) {
        animator?.cancel()
        val current = Ref.FloatRef()
        current.element = matrixScale()
        animator = ValueAnimator.ofFloat(current.element, target).apply {
            duration = 200L
            addUpdateListener(ScaleAnimatorListener(current, this@ZoomImageView, x, y))
            start()
        }
    }

    fun release() {
        animator?.cancel()
        fitImage()
    }

    companion object {
        private const val DOUBLE_TAP_ZOOM = 2.5f
        private const val MAX_ZOOM = 5f
        private const val MIN_STEP = 0.5f

        fun handleScale(view: ZoomImageView, detector: ScaleGestureDetector): Boolean {
            val zoom = view.zoom()
            // Dividing the limits by the current zoom keeps the new zoom between 0.5 and 5; e.g.
            // at zoom 4, a factor of 2 is cut to 1.25.
            val factor = detector.scaleFactor.coerceIn(MIN_STEP / zoom, MAX_ZOOM / zoom)
            view.displayMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            view.checkMatrix()
            view.imageMatrix = view.displayMatrix
            return true
        }

        fun handleScaleEnd(view: ZoomImageView, detector: ScaleGestureDetector) {
            // Only a zoom under 1 at the end of a pinch animates back to the fit around the focus
            // point; larger zooms are kept.
            if (view.zoom() < 1f) view.animateScale(view.baseScale, detector.focusX, detector.focusY)
        }
    }
}
