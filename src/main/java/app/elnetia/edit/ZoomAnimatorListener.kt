/*
 * Plays one frame of a zoom animation: it blends the start and end rects and scales by the
 * animator's progress, then writes the result into the layout's display rect and lays out the
 * children there.
 */
package app.elnetia.edit

import android.animation.ValueAnimator
import android.graphics.RectF

internal class ZoomAnimatorListener(
    private val zoomLayout: ZoomLayout,
    private val startRect: RectF,
    private val endRect: RectF,
    private val startScale: Float,
    private val endScale: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator built in ZoomLayout.animateTransform runs from 0 to 1, eased by its
        // interpolator.
        val fraction = animation.animatedValue as Float
        // This is the layout's live rect, not a copy, so setting it changes the layout's state
        // directly.
        val displayRect = zoomLayout.getDisplayRect()
        // Interpolate each edge between the start and end rects
        val left = (endRect.left - startRect.left) * fraction + startRect.left
        val top = (endRect.top - startRect.top) * fraction + startRect.top
        val right = (endRect.right - startRect.right) * fraction + startRect.right
        displayRect.set(
            left,
            top,
            right,
            (endRect.bottom - startRect.bottom) * fraction + startRect.bottom
        )
        zoomLayout.applyDisplayRect()
        // Linear blend, e.g. from 1.5 to 3 at fraction 0.5 gives 2.25.
        zoomLayout.setScale(((endScale - startScale) * fraction) + startScale)
    }
}
