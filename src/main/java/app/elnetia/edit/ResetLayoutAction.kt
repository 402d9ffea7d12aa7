/*
 * Animation-end callback that returns the zoom layout to scale 1 and lays its content out exactly
 * at the given rect.
 */
package app.elnetia.edit

import android.graphics.Rect

class ResetLayoutAction(
    private val zoomLayout: ZoomLayout,
    private val contentRect: Rect
) : Function0<Unit> {

    override fun invoke() {
        zoomLayout.setScale(1f)
        ZoomLayout.applyContentLayout(zoomLayout, contentRect)
    }
}
