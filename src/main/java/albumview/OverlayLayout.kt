/*
 * Frame layout that returns false for every touch while the overlay is neither visible nor
 * animating, so it consumes nothing; otherwise it dispatches normally.
 */
package albumview

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import album.picker.view.AlbumListOverlay

class OverlayLayout(private val overlay: AlbumListOverlay, context: Context) : FrameLayout(context) {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!overlay.isVisible && !overlay.isAnimating) {
            return false
        }
        return super.dispatchTouchEvent(event)
    }
}
