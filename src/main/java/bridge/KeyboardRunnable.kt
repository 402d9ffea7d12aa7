package bridge

import android.view.inputmethod.InputMethodManager
import app.bridge.TextEditOverlay

class KeyboardRunnable(
    private val kind: Int,
    private val manager: InputMethodManager,
    private val overlay: TextEditOverlay
) : Runnable {
    override fun run() {
        manager.showSoftInput(overlay.inputField, InputMethodManager.SHOW_IMPLICIT)
    }
}
