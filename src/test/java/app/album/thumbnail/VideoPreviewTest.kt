/*
 * Tests VideoPreview playback. In the first test a registered 5-second video starts when the
 * surface appears, and the video view is fitted to the 1000×1000 page. Destroying the surface then
 * releases the player and clears the preview's reference to it. In the second test, startPlayback
 * on a uri with no media info tears the player down and shows the cover and play button again.
 */
package app.album.thumbnail

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class VideoPreviewTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun surfacePlaysTheVideoFittedToThePageAndReleasesItWhenGone() {
        val uri = Uri.parse("content://media/external/video/media/7")
        // ShadowMediaPlayer only has data for sources registered here, and the second test's uri
        // is not registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(5000, 0))
        val preview = VideoPreview(context)
        preview.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        preview.layout(0, 0, 1000, 1000)
        val player = MediaPlayer()
        // The shadow player's video size is set directly, so the fitting code sees a 1920×1080
        // video.
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 1920)
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 1080)
        preview.mediaPlayer = player
        val callback = PreviewSurfaceCallback(preview, player, uri)

        callback.surfaceCreated(preview.surfaceView.holder)
        ShadowLooper.idleMainLooper()
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
        val fitted = preview.videoView.layoutParams as FrameLayout.LayoutParams
        assertEquals(1000, fitted.width)
        // The width fills the page at 1000 and the height keeps the 16:9 ratio: 1000 × 1080 / 1920
        // = 562.5, stored as 562.
        assertEquals(562, fitted.height)

        callback.surfaceDestroyed(preview.surfaceView.holder)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertNull(preview.mediaPlayer)
    }

    @Test
    fun unreadableVideoFallsBackToTheCover() {
        val preview = VideoPreview(context)
        val player = MediaPlayer()
        preview.mediaPlayer = player
        preview.hasStarted = true
        // These start hidden so the assertions below show that the failure path made them visible
        // again.
        preview.coverView.visibility = View.GONE
        preview.playButton.visibility = View.GONE

        preview.startPlayback(player, Uri.parse("content://media/missing"), preview.surfaceView.holder)
        assertNull(preview.mediaPlayer)
        assertTrue(!preview.hasStarted)
        assertEquals(View.VISIBLE, preview.coverView.visibility)
        assertEquals(View.VISIBLE, preview.playButton.visibility)
    }
}
