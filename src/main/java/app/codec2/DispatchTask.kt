/*
 * Runs one of several actions chosen by an integer kind, casting the untyped target to the type
 * that kind expects. Kind 5 slides a date fast scroller out of view, kind 17 clears a zoom
 * layout's interaction flag, and every other kind refreshes a float layer container's crop layout.
 */
package app.codec2

import elnetia.grid.DateFastScroller
import elnetia.overlay.FloatLayerContainer
import animator.AnimatorEndListener
import app.elnetia.edit.ZoomLayout

class DispatchTask(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                val c = target as DateFastScroller
                // While the scroller is being dragged it is left in place.
                if (!c.dragging) {
                    // Cancels any running animation first so two translations do not compete.
                    c.animate().cancel()
                    val start = 300L
                    c.animate().setListener(null).translationX(c.hiddenX).setDuration(
                        start
                    ).setListener(
                        AnimatorEndListener { c.visible = false }
                    ).start()
                }
            }
            17 -> {
                val zoomLayout = target as ZoomLayout
                zoomLayout.interacting = false
            }
            else -> FloatLayerContainer.refreshCropLayout(target as FloatLayerContainer)
        }
    }
}
