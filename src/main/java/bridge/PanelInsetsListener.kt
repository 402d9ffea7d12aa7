package bridge

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.bridge.TextEditOverlay
import kotlin.math.max

class PanelInsetsListener(
    private val kind: Int,
    private val overlay: TextEditOverlay
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        overlay.bottomBar.translationY = -max(
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        ).toFloat()
        return insets
    }
}
