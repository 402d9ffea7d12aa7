/*
 * Animator update listener that turns each absolute scale value from the animation into a relative
 * postScale step around (x, y) on a ZoomImageView's display matrix.
 */
package app.album.thumbnail

import android.animation.ValueAnimator
import android.graphics.Matrix
import kotlin.jvm.internal.Ref

class ScaleAnimatorListener(val scale: Ref.FloatRef, val view: ZoomImageView, val x: Float, val y: Float) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {
        val matrix: Matrix = view.displayMatrix
        val value = animation.animatedValue as Float
        val curScale = scale.element
        if (curScale == 0.0f) {
            return
        }
        // The FloatRef holds the last applied scale. For example, a stored 2.0 and an animated 3.0
        // give a step of 1.5. A stored 0 skips the update so it never divides by zero.
        val deltaScale = value /curScale
        scale.element = value
        matrix.postScale(deltaScale, deltaScale, x, y)
        view.checkMatrix()
        view.setImageMatrix(matrix)
    }
}
