/*
 * Refreshes the overlay's text background when run; every mode ends in updateTextBackground.
 */
package app.bridge

class PickerRunnable(private val picker: TextEditOverlay, private val jobMode: Int) : Runnable {
    override fun run() {
        when (jobMode) {
            0 -> { TextEditOverlay.NONE; picker.updateTextBackground() }
            else -> picker.updateTextBackground()
        }
    }
}
