/*
 * Wires a Transcoder by hand with an output file, an event queue, a stop handler, a one-second
 * duration and a started muxer. It then drives the transcoder the way its tasks would:
 * TrackStarter adds a 320×240 AVC track, one ProgressTask writes a 16-byte key frame at 0.5 s, and
 * another passes the EMPTY_START sample. The continuation inside the EventQueue captures the
 * CachedFile the transcode ends with, and the test waits for it while advancing the main looper.
 */
package album.compress

import android.app.Application
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.HandlerThread
import android.os.Looper
import app.muxer.MediaMuxerWrapper
import app.muxer.MuxerHandler
import app.storage.EventQueue
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranscoderTest {

    @Test
    fun muxerStartsOnItsVideoTrackWritesSamplesReportsProgressAndFinishesTheTranscode() {
        val context = RuntimeEnvironment.getApplication()
        val progress = ArrayList<Float>()
        val listener = object : ElneTiaMediaProcessListener {
            override fun onMediaProcessing(media: AlbumMediaModel, value: Float, isDone: Boolean) { progress.add(value) }
            override fun onProgress(media: AlbumMediaModel, progress: Int) {}
            override fun onThumbnailReady(media: AlbumMediaModel) {}
            override fun onProcessed(media: AlbumMediaModel) {}
            override fun onError(media: AlbumMediaModel, error: Throwable) {}
            override fun onAllCompleted() {}
        }
        var result: CachedFile? = null
        val transcoder = Transcoder(context)
        transcoder.outputFile = File(context.cacheDir, "out.mp4")
        // getOrThrow rethrows if the transcode resumes the continuation with a failure.
        transcoder.callback = EventQueue(listener, AlbumMediaModel("1", Uri.EMPTY), Continuation<CachedFile>(EmptyCoroutineContext) { result = it.getOrThrow() })
        // The HandlerThread is started before its looper is read, since it has no looper until it
        // runs.
        transcoder.stopHandler = MuxerHandler(HandlerThread("stop").apply { start() }.looper)
        transcoder.durationUs = 1_000_000
        transcoder.muxer = MediaMuxerWrapper(transcoder.outputFile.absolutePath)
        transcoder.muxer.start(LogWriter(transcoder, 0), false)

        TrackStarter(transcoder, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), 1).run()
        // Offset 0, 16 bytes, presentation time 500,000 µs, flagged as a key frame.
        val info = MediaCodec.BufferInfo().apply { set(0, 16, 500_000, MediaCodec.BUFFER_FLAG_KEY_FRAME) }
        ProgressTask(EncodedSample(ByteBuffer.wrap(ByteArray(16) { 1 }), info, false, ChunkType.VIDEO, 500_000), transcoder, 1).run()
        ProgressTask(EncodedSample.EMPTY_START, transcoder, 1).run()

        val deadline = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < deadline) {
            // idleFor also moves the main looper clock forward, so messages posted with a delay
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(result!!.cacheable)
        assertEquals(transcoder.outputFile, result!!.file)
        assertTrue(transcoder.muxer.finished)
        // The first report starts from 500,000 / 1,000,000 = 0.5 of the duration, and exactly two
        // reports must arrive.
        assertEquals(listOf(0.5f * 0.99f * 0.99f + 0.01f, 0.99f), progress)
    }
}
