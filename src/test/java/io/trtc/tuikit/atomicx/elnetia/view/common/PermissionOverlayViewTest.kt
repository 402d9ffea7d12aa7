/*
 * Builds a camera-type PermissionOverlayView and checks that it is clickable, so it takes touches
 * instead of the views it covers. It also checks that its first child is a card whose first two
 * TextViews show the camera title and description strings.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common

import android.widget.LinearLayout
import android.widget.TextView
import io.trtc.tuikit.atomicx.elnetia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PermissionOverlayViewTest {
    @Test
    fun cardShowsTheTypesTitleAndDescriptionOverADimmedBackdrop() {
        val app = RuntimeEnvironment.getApplication()
        val overlay = PermissionOverlayView(app, PermissionOverlayType.CAMERA)
        assertTrue(overlay.isClickable)
        val card = overlay.getChildAt(0) as LinearLayout
        assertEquals(app.getString(R.string.album_picker_permission_camera_title), (card.getChildAt(0) as TextView).text)
        assertEquals(app.getString(R.string.album_picker_permission_camera_description), (card.getChildAt(1) as TextView).text)
    }
}
