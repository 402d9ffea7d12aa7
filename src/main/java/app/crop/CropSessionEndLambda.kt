/*
 * Ends the crop session with a null result, without changing any crop state.
 */
package app.crop

import kotlin.jvm.internal.Lambda

internal class CropSessionEndLambda(private val controller: CropLayout) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        controller.controlListener.onCropSessionFinished(null)
    }
}
