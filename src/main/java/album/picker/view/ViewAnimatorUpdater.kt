/*
 * Writes each animated float to a view: property 0 sets translationY, and any other value sets
 * alpha.
 */
package album.picker.view

import android.animation.ValueAnimator
import android.view.View

class ViewAnimatorUpdater(
    val view: View,
    val property: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        when (property) {
            0 -> view.translationY = value
            else -> view.alpha = value
        }
    }
}
