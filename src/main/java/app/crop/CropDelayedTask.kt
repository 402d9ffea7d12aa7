/*
 * Delayed overlay action: mode 0 restores the opaque black mask, any other mode hides the thirds
 * grid, and both then redraw the overlay.
 */
package app.crop

import android.graphics.Color

class CropDelayedTask(
    private val target: CropOverlayView,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                target.maskPaint.color = Color.argb(255, 0, 0, 0)
                target.invalidate()
            }
            else -> {
                target.gridShown = false
                target.invalidate()
            }
        }
    }
}
