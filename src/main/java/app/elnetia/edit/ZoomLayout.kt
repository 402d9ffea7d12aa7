/*
 * Lays all child views out at one shared content rect and moves and zooms that rect through touch
 * gestures and short animations. Touches reach handleTouch through onTouch or onTouchEvent.
 * handleTouch tracks multi-finger state and settles the content when the last finger lifts. It
 * then forwards the event to a scale detector and, optionally, a gesture detector, both built
 * around this layout. Shared state is the float displayRect, its rounded contentRect, the scale,
 * and the initial and limit rects. Animations go through animateTransform, whose per-frame
 * listener writes displayRect and calls applyDisplayRect.
 */
package app.elnetia.edit

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import anim.AnimationEndListener
import kotlin.math.roundToInt

class ZoomLayout(context: Context) : RelativeLayout(context), View.OnTouchListener {
    /**
     * Non-null while an animation is assigned; release settling is skipped while it is set, and
     * cancelAnimation clears it.
     */
    internal var animator: ValueAnimator? = null
    /**
     * Integer rect the children were last laid out at.
     */
    internal var contentRect: Rect? = null
        private set
    /**
     * Float rect of the content, kept as one object so the animation listener can mutate it in
     * place.
     */
    internal val displayRect: RectF
    /**
     * Rect where the content sits at scale 1; settling returns here when zoomed out or nearly
     * unscaled.
     */
    internal var initContentLayout: Rect? = null
        private set
    internal var interacting = false
    /**
     * Rect the content must cover after release; equality with the initial rect picks the settle
     * branch.
     */
    internal var limitRect: Rect? = null
        private set
    private val gestureDetector: GestureDetector
    private val scaleDetector: ScaleGestureDetector
    internal var touchEnabled = true
    internal var allowSingleFingerPan = true
    /**
     * Zoom relative to the initial rect; while the limit equals the initial rect, settling keeps
     * it between 1 and 3.
     */
    internal var scale = 1f
    /**
     * Set when any event of the current gesture had two pointers, and cleared on ACTION_DOWN; it
     * suppresses the click on release.
     */
    private var multiTouched = false
    var gesturePivotX = 0f
    var gesturePivotY = 0f

    /** True while a gesture with two or more fingers is active. */
    var isTransforming: Boolean = false
        private set

    /**
     * Called with true when a second finger lands, and with false when the gesture ends or drops
     * to one finger.
     */
    internal var onLiveTransformingChanged: ((Boolean) -> Unit)? = null

    /**
     * Registered on itself in init, so this sees touches first. Returning true makes an enabled
     * view skip onTouchEvent, so handleTouch runs once per event.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view != this || !touchEnabled) {
            return false
        }
        handleTouch(event)
        return true
    }

    /**
     * Reached when the listener declined, e.g. with touch disabled, which falls back to default
     * handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) {
            return super.onTouchEvent(event)
        }
        handleTouch(event)
        return true
    }

    private fun handleTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> multiTouched = false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isTransforming) {
                    isTransforming = false
                    onLiveTransformingChanged?.invoke(false)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // pointerCount still includes the lifted finger, so a count of 2 means one finger
                // remains.
                if (event.pointerCount <= 2 && isTransforming) {
                    isTransforming = false
                    onLiveTransformingChanged?.invoke(false)
                }
            }
        }
        // Settle only when the last finger lifts and no animation is assigned.
        if (event.actionMasked == MotionEvent.ACTION_UP && animator == null) {
            // Rect equality compares coordinates, so this holds while the limit is unchanged from
            // the initial rect.
            if (limitRect == initContentLayout) {
                // Below 1, animate back to the initial rect at scale 1; ResetLayoutAction then
                // snaps exactly onto it.
                if (scale < 1f) {
                    val rect = initContentLayout
                    if (rect != null) {
                        animateTransform(
                            displayRect = RectF(displayRect),
                            endRect = RectF(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat()),
                            startScale = scale,
                            endScale = 1f,
                            onAnimationEnd = ResetLayoutAction(this, rect)
                        )
                    }
                } else if (scale > 3f) {
                    // Past 3, shrink to three times the initial size while still covering it. E.g.
                    // initial 0..100 gives width 300, and a content center at 200 is clamped to
                    // 150, ending at 0..300.
                    initContentLayout?.let { init ->
                        val clampWidth = init.width() * 3f
                        val clampHeight = init.height() * 3f
                        val displayRect = RectF(displayRect)
                        animateTransform(
                            displayRect,
                            clampRect(
                                displayRect,
                                RectF(init.left.toFloat(), init.top.toFloat(), init.right.toFloat(), init.bottom.toFloat()),
                                clampWidth,
                                clampHeight
                            ),
                            scale,
                            3f,
                            MaxZoomAction(this)
                        )
                    }
                } else if (kotlin.math.abs(scale - 1.0f) < 0.03f) {
                    // Within 0.03 of 1, the content jumps to the initial rect with no animation.
                    initContentLayout?.let {
                        cancelAnimation()
                        scale = 1.0f
                        setContentLayout(it)
                    }
                } else {
                    val initRect = initContentLayout
                    val current = contentRect
                    if (initRect != null && current != null) {
                        val centerX = initRect.centerX()
                        val centerY = initRect.centerY()
                        // Center the content when it fits, otherwise keep it covering the initial rect's center
                        val left = if (current.width() <= initRect.width()) {
                            centerX - (current.width() / 2)
                        } else {
                            val currentLeft = current.left
                            val shiftedX = centerX - current.width()
                            // Wider content spans the initial rect, e.g. initial 0..100 and width
                            // 200 allow left from -100 to 0.
                            currentLeft.coerceIn((initRect.width() / 2) + shiftedX, centerX - (initRect.width() / 2))
                        }
                        val top = if (current.height() <= initRect.height()) {
                            centerY - (current.height() / 2)
                        } else {
                            val currentTop = current.top
                            val shiftedY = centerY - current.height()
                            currentTop.coerceIn((initRect.height() / 2) + shiftedY, centerY - (initRect.height() / 2))
                        }
                        // Relayout happens only on a real shift, which also resyncs displayRect.
                        if (left != current.left || top != current.top) {
                            setContentLayout(Rect(left, top, current.width() + left, current.height() + top))
                        }
                    }
                }
            } else {
                // With a custom limit, the content grows just enough to cover the limit and moves
                // inside it; it never shrinks.
                limitRect?.let { limit ->
                    val currentRect = RectF(displayRect)
                    // A collapsed rect would divide by zero below, so nothing is animated then.
                    if (!(currentRect.width() <= 0.0f) && !(currentRect.height() <= 0.0f)) {
                        // Scale up just enough for the content to cover the limit rect
                        val maxScale = Math.max(limit.width() / currentRect.width(), limit.height() / currentRect.height())
                        // E.g. limit 200x100 over content 100x100 gives ratios 2 and 1, so
                        // fitScale is 2 and the target is 200x200.
                        val fitScale = if (maxScale < 1.0f) 1.0f else maxScale
                        val targetWidth = currentRect.width() * fitScale
                        val targetHeight = currentRect.height() * fitScale
                        val endRect = clampRect(
                            currentRect,
                            RectF(limit.left.toFloat(), limit.top.toFloat(), limit.right.toFloat(), limit.bottom.toFloat()),
                            targetWidth,
                            targetHeight
                        )
                        // Skip the animation when every edge is already within one pixel of the
                        // target.
                        if (!isRectNearlyEqual(currentRect, endRect)) {
                            val startScale = scale
                            // The fit factor multiplies the current zoom, e.g. 1.5 times 2 ends at
                            // 3.
                            val endScale = fitScale * startScale
                            animateTransform(currentRect, endRect, startScale, endScale, ZoomUpdateAction(this, endScale))
                        }
                    }
                }
            }
        }
        if (event.pointerCount >= 2) {
            multiTouched = true
            if (!isTransforming) {
                isTransforming = true
                onLiveTransformingChanged?.invoke(true)
            }
        }
        // The scale detector gets every event, whatever the flags.
        scaleDetector.onTouchEvent(event)
        if (allowSingleFingerPan) {
            gestureDetector.onTouchEvent(event)
        }
        // A release counts as a click only if no event in the gesture had two pointers.
        if (event.actionMasked == MotionEvent.ACTION_UP && !multiTouched) {
            performClick()
        }
    }

    companion object {
        /**
         * Gives ResetLayoutAction access to the private setContentLayout.
         */
        internal fun applyContentLayout(
            zoomLayout: ZoomLayout,
            rect: Rect
        ) {
            zoomLayout.setContentLayout(rect)
        }

        /**
         * Builds a rect of the given size centered on [bounds]; when it is larger than [bounds],
         * its center follows [current] but stays clamped so that [bounds] remains covered.
         */
        private fun clampRect(
            current: RectF,
            bounds: RectF,
            width: Float,
            height: Float
        ): RectF {
            val halfWidth = width / 2.0f
            val halfHeight = height / 2.0f
            var centerX = bounds.centerX()
            var centerY = bounds.centerY()
            if (width >= bounds.width()) {
                val right = bounds.right - halfWidth
                val left = bounds.left + halfWidth
                // left passes right only when the size exceeds the bounds; the center then stays
                // in [right, left], so the bounds stay covered. An equal size keeps the bounds
                // center.
                if (!(left <= right)) {
                    centerX = current.centerX().coerceIn(right, left)
                }
            }
            if (height >= bounds.height()) {
                val bottom = bounds.bottom - halfHeight
                val top = bounds.top + halfHeight
                if (!(top <= bottom)) {
                    centerY = current.centerY().coerceIn(bottom, top)
                }
            }
            return RectF(
                centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight
            )
        }

        internal fun isRectNearlyEqual(
            first: RectF,
            second: RectF
        ): Boolean {
            // True when each edge differs by under one pixel.
            return kotlin.math.abs(first.left - second.left) < 1.0f && kotlin.math.abs(first.top - second.top) < 1.0f && kotlin.math.abs(first.right - second.right) < 1.0f && kotlin.math.abs(first.bottom - second.bottom) < 1.0f
        }
    }

    /**
     * Lays out all children at the given rect and syncs the display rect with it.
     */
    private fun setContentLayout(rect: Rect) {
        for (i in 0 until childCount) {
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom)
        }
        // handleTouch copies displayRect as an animation start, so it must match what was laid
        // out.
        contentRect = rect
        displayRect.set(
            rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat()
        )
    }

    override fun addView(view: View?, index: Int) {
        // A view already parented here is ignored.
        if (view?.parent != this) {
            // Out-of-range indices become -1 or childCount, and both append at the end.
            super.addView(view, index.coerceIn(-1, childCount))
            // A new child is placed at the current content rect at once so it lines up with its
            // siblings.
            contentRect?.let { rect ->
                view?.layout(rect.left, rect.top, rect.right, rect.bottom)
            }
        }
    }

    internal fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    /** Rotates the content rect a quarter turn around the given point. */
    fun applyRotation(point: Point) {
        // Nothing happens before a content rect exists.
        val rect = contentRect ?: return
        // Turns clockwise in view coordinates and swaps width and height; the local left becomes
        // the new top. E.g. rect 0,0,100,40 around (50,50) becomes 60,0,100,100.
        val left = point.y - point.x + rect.left
        val top = point.x + point.y - rect.top - rect.height()
        setContentLayout(
            Rect(top, left, rect.height() + top, rect.width() + left)
        )
    }

    /**
     * Returns the live rect, not a copy.
     */
    fun getDisplayRect(): RectF = displayRect

    /**
     * Initial and limit become the same rect, so release settling keeps the zoom between 1 and 3
     * around it.
     */
    fun setInitialRect(rect: Rect) {
        cancelAnimation()
        scale = 1.0f
        initContentLayout = rect
        limitRect = rect
        setContentLayout(rect)
    }

    fun setScale(scale: Float) {
        // Only stores the value; nothing is laid out or redrawn.
        this.scale = scale
    }

    internal fun setLimitRect(rect: Rect) {
        // A limit that differs from the initial rect switches settling to the cover-the-limit
        // branch until resetLayout or setInitialRect restores it.
        limitRect = rect
    }

    /**
     * Callers pass a copy of displayRect as the start because the listener overwrites the field
     * every frame; this parameter shadows that field.
     */
    internal fun animateTransform(
        displayRect: RectF,
        endRect: RectF,
        startScale: Float,
        endScale: Float,
        onAnimationEnd: Function0<Unit>
    ) {
        // A running animation is stopped first, so only one runs at a time.
        cancelAnimation()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(250L)
        animator.setInterpolator(AccelerateDecelerateInterpolator())
        animator.addUpdateListener(ZoomAnimatorListener(this, displayRect, endRect, startScale, endScale))
        animator.addListener(AnimationEndListener(this, onAnimationEnd))
        this.animator = animator
        animator.start()
    }

    fun applyDisplayRect() {
        // Rounds each edge, e.g. 10.5 becomes 11; displayRect keeps the unrounded values.
        val rect = Rect(
            displayRect.left.roundToInt(),
            displayRect.top.roundToInt(),
            displayRect.right.roundToInt(),
            displayRect.bottom.roundToInt()
        )
        for (i in 0 until childCount) {
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom)
        }
        contentRect = rect
        invalidate()
    }

    /**
     * Like setInitialRect, but reuses the stored initial rect; without one, only scale and limit
     * are reset.
     */
    fun resetLayout() {
        cancelAnimation()
        scale = 1.0f
        limitRect = initContentLayout
        initContentLayout?.let { setContentLayout(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running animation so no more frames lay out this detached view.
        cancelAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!touchEnabled) return false
        // Takes multi-finger gestures from children so pinches reach this layout's handler.
        if (ev.pointerCount >= 2) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val initRect = initContentLayout
        val rect = contentRect
        // E.g. scale 2, or a shifted content rect, counts as transformed and keeps the current
        // placement.
        val differsFromInit = kotlin.math.abs(scale - 1.0f) > 0.0001f ||
                (initRect != null && rect != null && rect != initRect)

        // Reset to the initial layout only while the content is not transformed
        if (changed && initRect != null && !differsFromInit) {
            scale = 1.0f
            setContentLayout(initRect)
            return
        }
        // Children stay at the current content rect, so a transformed view survives layout passes.
        if (rect != null) {
            for (i in 0 until childCount) {
                getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom)
            }
        } else if (changed) {
            super.onLayout(changed, l, t, r, b)
        }
    }

    init {
        scaleDetector = ScaleGestureDetector(context, ScaleListener(this))
        gestureDetector = GestureDetector(context, CropGestureListener(this))
        displayRect = RectF()
        setOnTouchListener(this)
    }
}
