/*
 * Robolectric test of PreviewPagerAdapter. An image item gets a ZoomImageView page, and a video
 * item gets a VideoPreview bound to its URI and tracked in previews. Recycling that page releases
 * its player, clears hasStarted and drops it from previews.
 */
package thumbnail

import android.media.MediaPlayer
import android.net.Uri
import android.widget.FrameLayout
import app.album.thumbnail.VideoPreview
import app.album.thumbnail.ZoomImageView
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreviewPagerAdapterTest {
    @Test
    fun imagesZoomVideosPlayAndARecycledVideoPageIsReleased() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val video = AlbumMediaModel("v", Uri.parse("content://media/external/video/media/3"), type = ElneTiaMediaType.VIDEO)
        // The image item leaves type at its default, which the adapter maps to the zoomable image
        // page.
        val adapter = PreviewPagerAdapter(listOf(AlbumMediaModel("i", Uri.parse("content://media/external/images/media/2")), video))

        val imagePage = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(imagePage, 0)
        assertTrue(imagePage.itemView is ZoomImageView)

        val videoPage = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(videoPage, 1)
        val preview = videoPage.itemView as VideoPreview
        assertEquals(video.uri, preview.videoUri)
        assertEquals(setOf(preview), adapter.previews)

        // A MediaPlayer and the started flag are set by hand so that recycling has something to
        // release.
        preview.mediaPlayer = MediaPlayer()
        preview.hasStarted = true
        adapter.onViewRecycled(videoPage)
        assertNull(preview.mediaPlayer)
        assertTrue(!preview.hasStarted)
        assertTrue(adapter.previews.isEmpty())
    }
}
