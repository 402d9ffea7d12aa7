package app.crop

/**
 * Refreshes the enabled state of [CropLayout.tipView]; every kind does the same.
 */
internal class UpdateEnabledRunnable(private val controller: CropLayout, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> controller.tipView?.isEnabled = controller.hasCropChanged()
            else -> controller.tipView?.isEnabled = controller.hasCropChanged()
        }
    }
}
