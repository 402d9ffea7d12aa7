/*
 * Ends a crop session by turning the on-screen selection into a new CropState. The steps are:
 * convert the selection to fractions of the content rect, undo the combined rotation, map the
 * result into the current state's bounds, then apply it and report the old and new states.
 */
package app.crop

import android.graphics.Rect
import android.graphics.RectF
import kotlin.jvm.internal.Lambda

internal class ApplyCropLambda : Lambda<Unit>, () -> Unit {

    private val controller: CropLayout

    constructor(controller: CropLayout) : super(0) {
        this.controller = controller
    }

    override fun invoke() {
        // If nothing changed, the session ends with a null result and the state stays as it was.
        if (!controller.hasCropChanged()) {
            controller.controlListener.onCropSessionFinished(null)
            return
        }

        val e = controller.editor.contentRect ?: return

        val crop = controller.cropView.selectionRect
        val localCrop = Rect(crop.left - e.left, crop.top - e.top, crop.right - e.left, crop.bottom - e.top)
        val wp = e.width()
        val hp = e.height()
        // Converts the selection to fractions of the content size. For example, a left edge 50 px
        // inside 200 px of content gives 0.25.
        val v = RectF(localCrop.left / wp.toFloat(), localCrop.top / hp.toFloat(),
                localCrop.right / wp.toFloat(), localCrop.bottom / hp.toFloat())

        val l = controller.listener

        val userPixelRot = controller.rotationDegrees
        val stateRot = l.cropState.rotation
        // The double modulo keeps the angle in 0..359 even when the sum is negative. For example,
        // -90 becomes 270.
        val userRot = ((stateRot + userPixelRot) % 360 + 360) % 360
        val undoDegrees = ((((360 - userRot) % 360) + 360) % 360)

        // Rotates the normalized rect back by undoDegrees, so a user rotation of 90 maps through
        // the 270 case.
        val rotated = when (undoDegrees) {
            90 -> RectF(1 - v.bottom, v.left, 1 - v.top, v.right)
            180 -> RectF(1 - v.right, 1 - v.bottom, 1 - v.left, 1 - v.top)
            270 -> RectF(v.top, 1 - v.right, v.bottom, 1 - v.left)
            else -> v
        }

        val bounds = l.cropState.bounds
        val bw = bounds.right - bounds.left
        val bh = bounds.bottom - bounds.top
        // Scales into the existing bounds. For example, bounds left 0.1 and width 0.5 with
        // rotated.left 0.2 gives 0.2.
        val stateBounds = RectF(bounds.left + rotated.left * bw, bounds.top + rotated.top * bh,
                bounds.left + rotated.right * bw, bounds.top + rotated.bottom * bh)

        val newState = CropState(stateBounds, userRot)

        val rp: RectPair?
        if (newState == l.cropState) {
            l.applyCrop()
            rp = null
        }
        else {
            val oldState = l.cropState
            l.cropState = newState
            l.applyCrop()
            rp = RectPair(oldState, newState)
        }

        controller.controlListener.onCropSessionFinished(rp)
    }
}
