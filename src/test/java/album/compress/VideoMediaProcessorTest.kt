/*
 * Gives MediaCompressor one video: a 1.2 MB file of counting bytes, for which the shadow extractor
 * knows a single 1920×1080 AVC track with 64 bytes of sample data. compressAll runs on an IO
 * coroutine while the test idles the main looper until onAllCompleted. The transcode is expected
 * to fail, and the video is handed back as the original. The thumbnail and processed callbacks
 * must come on the main thread with no error. The origin flag must be set, and the item's path
 * must hold the source bytes.
 */
package album.compress

import android.app.Application
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoMediaProcessorTest {

    @Test
    fun videoWithoutAReadableTrackFailsTheTranscodeAndFallsBackToTheOriginal() {
        val context = RuntimeEnvironment.getApplication()
        // toByte wraps, so the bytes run from 0 to 127, then from -128 to -1, and repeat.
        val source = File(context.filesDir, "clip.mp4").apply { writeBytes(ByteArray(1_200_000) { it.toByte() }) }
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080).apply { setString("", MediaFormat.MIMETYPE_VIDEO_AVC) }
        // The track is keyed by a data source built from the same file uri that the model points
        // at.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, Uri.fromFile(source)), format, ByteArray(64))
        val video = AlbumMediaModel("7", Uri.fromFile(source), mediaName = "clip.mp4", type = ElneTiaMediaType.VIDEO, duration = 1000)
        val events = ArrayList<String>()
        val listener = object : ElneTiaMediaProcessListener {
            override fun onMediaProcessing(media: AlbumMediaModel, progress: Float, isDone: Boolean) { events.add("processing") }
            override fun onProgress(media: AlbumMediaModel, progress: Int) {}
            override fun onThumbnailReady(media: AlbumMediaModel) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                events.add("thumbnail")
            }
            override fun onProcessed(media: AlbumMediaModel) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                events.add("processed")
            }
            override fun onError(media: AlbumMediaModel, error: Throwable) { events.add("error") }
            override fun onAllCompleted() { events.add("done") }
        }
        CoroutineScope(Dispatchers.IO).launch {
            MediaCompressor(context).compressAll(listOf(io.trtc.tuikit.albumpickercore.api.SelectedMediaItem(video)), CompressQuality.STANDARD, 1, listener)
        }
        val deadline = System.currentTimeMillis() + 20_000
        while ("done" !in events && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Progress reports are left out of the comparison, so only the order of the other
        // callbacks counts.
        assertEquals(listOf("thumbnail", "processed", "done"), events.filter { it != "processing" })
        assertTrue(video.isOrigin)
        // The path holds an unchanged copy of the source.
        assertArrayEquals(source.readBytes(), File(video.mediaPath!!).readBytes())
    }
}
