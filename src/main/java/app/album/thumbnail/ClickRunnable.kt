/*
 * Runnable that forwards a ZoomImageView click to the nearest ElneTiaPreviewPagerView ancestor,
 * found by walking view.parent upward; it does nothing when clickTime is 0 or no such ancestor
 * exists.
 */
package app.album.thumbnail

import android.view.View
import io.trtc.tuikit.albumpickercore.api.ElneTiaPreviewPagerView

class ClickRunnable(val view: ZoomImageView, val mode: Int) : Runnable {
    override fun run() {
        // Every mode value reaches the else branch, so mode does not change behavior.
        when (mode) {
            else -> {
                // Forward the click to the enclosing preview pager, if any
                if (view.clickTime != 0L) {
                    var parent = view.parent
                    var tmp: View? = null
                    while (parent != null) {
                        if (parent is ElneTiaPreviewPagerView) {
                            tmp = parent
                            break
                        }
                        parent = parent.parent
                    }
                    if (tmp != null) {
                        tmp.performClick()
                    }
                }
            }
        }
    }
}
