/*
 * On animation end, clears the zoom layout's animator before running the end action, so the action
 * finds no animator set.
 */
package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.elnetia.edit.ZoomLayout

class AnimationEndListener(
    private val zoomLayout: ZoomLayout,
    private val onEnd: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        zoomLayout.animator = null
        onEnd()
    }
}
