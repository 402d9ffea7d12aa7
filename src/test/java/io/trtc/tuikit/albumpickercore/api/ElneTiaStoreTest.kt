/*
 * Checks that with maxOutputFileSizeInMB set to 0, selecting one media item of size 5000 succeeds.
 * Toggling original selection must then turn it on, both in the value the toggle returns and in
 * the store's state.
 */
package io.trtc.tuikit.albumpickercore.api

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ElneTiaStoreTest {
    @Test
    fun originalModeTurnsOnWithASelectionWhenTheSizeLimitIsOff() {
        val store = ElneTiaStore(RuntimeEnvironment.getApplication())
        store.getConfig().maxOutputFileSizeInMB = 0
        assertEquals(MediaSelectionResult.SUCCESS, store.toggleMediaSelection(AlbumMediaModel("1", Uri.EMPTY, size = 5000)))
        assertTrue(store.toggleOriginalSelection())
        assertTrue(store.getState().isOriginalSelected.value)
    }
}
