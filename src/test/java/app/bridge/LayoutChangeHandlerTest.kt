/*
 * Builds an ImageEditView inside a Robolectric activity, finds its single TextEditOverlay child,
 * and checks how the overlay's top bar uses a status-bar inset. The inset's top value becomes the
 * bar's top margin, and that margin comes back after the bar is reset and laid out again.
 */
package app.bridge

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.trtc.tuikit.albumpickercore.api.ImageEditListener
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LayoutChangeHandlerTest {
    @Test
    fun textOverlayTopBarSitsBelowTheStatusBarAfterRelayout() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val editor = ImageEditView(activity, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), object : ImageEditListener {
            override fun onEditCancelled() {}
            override fun onEditCompleted(bitmap: Bitmap) {}
        })
        activity.setContentView(editor)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one direct child of the editor is a
        // TextEditOverlay.
        val overlay = (0 until editor.childCount).map { editor.getChildAt(it) }.filterIsInstance<TextEditOverlay>().single()
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 37, 0, 0))
            .build()
        // A status-bar inset of 37 px at the top, dispatched straight to the top bar, becomes a 37
        // px top margin once the looper has run.
        ViewCompat.dispatchApplyWindowInsets(overlay.topBar, insets)
        shadowOf(Looper.getMainLooper()).idle()
        val params = overlay.topBar.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(37, params.topMargin)

        // Clearing the margin and forcing a new layout shows the inset is applied again: after the
        // looper runs, the margin is back at 37 rather than the 0 set here.
        params.topMargin = 0
        overlay.topBar.layoutParams = params
        overlay.topBar.layout(0, 0, 10, 5)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(37, (overlay.topBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }
}
