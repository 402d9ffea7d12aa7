/*
 * Animation-end callback that pins the zoom layout's scale at its maximum of 3.
 */
package app.elnetia.edit

internal class MaxZoomAction(
    private val zoomLayout: ZoomLayout
) : Function0<Unit> {

    override fun invoke() {
        zoomLayout.setScale(3f)
    }
}
