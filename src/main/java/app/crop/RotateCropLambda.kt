/*
 * Rotates the crop by a quarter turn. It turns the editor around the crop center, swaps the
 * selection's width and height, then sends the resulting CropState to the paster, brush and
 * float-layer views.
 */
package app.crop

import android.graphics.Point
import kotlin.jvm.internal.Lambda

internal class RotateCropLambda : Lambda<Unit>, () -> Unit {

    private val controller: CropLayout

    constructor(controller: CropLayout) : super(0) {
        this.controller = controller
    }

    override fun invoke() {
        val completeCenter = controller.cropView.getCropRect()
        // The editor turns around the center of the current crop rect, so the selection should
        // stay centered in the same place.
        controller.editor.applyRotation(Point(completeCenter.centerX(), completeCenter.centerY()))
        val cropView = controller.cropView

        // The animation is cancelled before the selection is edited in place below.
        cropView.cancelAnimation()

        // Swap the selection's width and height around its center for the quarter turn
        val selectionRect = cropView.selectionRect
        val centerX = selectionRect.centerX()
        val centerY = selectionRect.centerY()
        val width = selectionRect.width()
        val height = selectionRect.height()
        selectionRect.top = centerY - width / 2
        selectionRect.bottom = selectionRect.top + width
        selectionRect.left = centerX - height / 2
        selectionRect.right = selectionRect.left + height

        cropView.fitCropToAspect()
        cropView.invalidate()

        // Adding 450 and taking mod 360 is the same as adding 90. For example, 270 becomes 720 %
        // 360 = 0.
        controller.rotationDegrees = (controller.rotationDegrees + 450) % 360

        val userPixelRot = controller.rotationDegrees
        val l = controller.listener
        val state = l.cropState
        // Combines the stored rotation with the view rotation, normalized to 0..359 even for
        // negative sums.
        val userRot = ((state.rotation + userPixelRot) % 360 + 360) % 360
        // Only the rotation changes here. The bounds stay those of the stored state until the crop
        // is applied.
        val newState = CropState(state.bounds, userRot)
        l.pasterView.setCropState(newState)
        l.brushDrawView.cropState = newState
        l.floatLayerContainer.setCropState(newState)

        // Re-enables the tip view only if the crop now differs, as judged by hasCropChanged.
        controller.tipView?.isEnabled = controller.hasCropChanged()
    }
}
