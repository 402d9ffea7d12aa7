/*
 * Installs a TaskDispatcher as the insets listener of an image editor's TextEditOverlay and checks
 * how far the overlay's bottom bar is lifted for given keyboard and navigation-bar insets. The
 * local apply helper dispatches insets that carry only bottom values for those two types.
 */
package app.bridge

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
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
class TaskDispatcherTest {
    @Test
    fun textPanelBottomBarRisesAboveTheKeyboardOrTheNavigationBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val editor = ImageEditView(activity, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), object : ImageEditListener {
            override fun onEditCancelled() {}
            override fun onEditCompleted(bitmap: Bitmap) {}
        })
        activity.setContentView(editor)
        shadowOf(Looper.getMainLooper()).idle()
        val overlay = (0 until editor.childCount).map { editor.getChildAt(it) }.filterIsInstance<TextEditOverlay>().single()
        ViewCompat.setOnApplyWindowInsetsListener(overlay, TaskDispatcher(0, overlay))

        // Each call builds fresh insets, so nothing from the previous call carries over.
        fun apply(ime: Int, navigation: Int) = ViewCompat.dispatchApplyWindowInsets(overlay, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, ime))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, navigation))
            .build())
        // With a 300 px keyboard over a 48 px navigation bar, the bar moves up 300; with the
        // keyboard gone it moves up 48. In both cases the lift equals the larger bottom inset,
        // given as a negative translationY.
        apply(300, 48)
        assertEquals(-300f, overlay.bottomBar.translationY)
        apply(0, 48)
        assertEquals(-48f, overlay.bottomBar.translationY)
    }
}
