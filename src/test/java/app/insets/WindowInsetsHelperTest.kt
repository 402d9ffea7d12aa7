/*
 * Checks that WindowInsetsHelper.computeWindowInsets gives the same insets the activity's
 * WindowManager reports for its current window metrics.
 */
package app.insets

import android.app.Activity
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowInsetsHelperTest {
    @Test
    fun insetsAreTheCurrentWindowMetricsInsets() {
        // setup() takes the activity through create, start and resume so that it has a window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val expected = activity.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.windowInsets
        assertEquals(expected, WindowInsetsHelper.computeWindowInsets(activity).toWindowInsets())
    }
}
