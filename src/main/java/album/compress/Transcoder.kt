/*
 * Runs one compression of sourceUri. startDecoding reads the duration and starts a VideoTranscoder
 * on its own HandlerThread. prepareAudio does the same for an AudioTranscoder when the source has
 * an audio track. finish tears everything down once and resumes the caller's continuation with a
 * CachedFile. The two pipelines share buffers, while ProgressTask reads durationUs and
 * lastProgressTime. sourceUri, outputFile and stopHandler must be assigned before use.
 */
package album.compress

import android.content.Context
import android.media.MediaExtractor
import android.net.Uri
import android.os.HandlerThread
import android.util.Log
import app.bridge.DispatchRunnable
import app.muxer.AudioTranscoder
import app.muxer.MediaMuxerWrapper
import app.muxer.MuxerHandler
import app.muxer.TaskRunnable
import app.muxer.TaskRunner
import app.muxer.VideoTranscoder
import common.Sync
import app.storage.EventQueue
import apkmanager.stringen.v1.StringDecoder as H4951928d
import com.bumptech.glide.d_2
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class Transcoder(val context: Context) {

    var videoPipeline: VideoTranscoder? = null
    var audioPipeline: AudioTranscoder? = null
    lateinit var sourceUri: Uri
    lateinit var outputFile: File
    var callback: EventQueue? = null
    lateinit var muxer: MediaMuxerWrapper
    lateinit var stopHandler: MuxerHandler
    /**
     * The pair is shared by the video and audio pipelines, and both counters start at
     * Long.MIN_VALUE.
     */
    val buffers = Sync(AtomicLong(Long.MIN_VALUE), AtomicLong(Long.MIN_VALUE))
    /**
     * Zero, the initial value, makes ProgressTask skip progress reporting.
     */
    var durationUs: Long = 0
    val lastProgressTime = AtomicLong(0)
    val running = AtomicBoolean(false)
    /**
     * A plain flag that makes finish take effect only on its first call.
     */
    var finished = false

    /**
     * Opens its own extractor and passes it to the VideoTranscoder. It throws
     * IllegalStateException when no track is found or the duration key is missing, because totalUs
     * then stays at 0.
     */
    fun startDecoding(params: CompressParams) {
        val extractor = MediaExtractor()
        extractor.setDataSource(context, sourceUri, null)
        val trackIdx = d_2.a(extractor, H4951928d._se_v1("").intern())
        var totalUs: Long = 0
        if (trackIdx >= 0) {
            val f = extractor.getTrackFormat(trackIdx)
            totalUs = if (f.containsKey(H4951928d._se_v1("").intern())) f.getLong(H4951928d._se_v1("").intern()) else 0
            // Integer division truncates, so 1999 becomes 1.
            totalUs /= 1000
            Log.i(
                H4951928d._se_v1("").intern(),
                StringBuilder(H4951928d._se_v1("").intern()).append(totalUs).append(H4951928d._se_v1("").intern()).toString(),
            )
        }
        if (totalUs <= 0) {
            extractor.release()
            throw IllegalStateException(H4951928d._se_v1("").intern())
        }
        durationUs = totalUs
        val vt = VideoTranscoder(extractor, params, buffers)
        videoPipeline = vt
        val codecThread = HandlerThread(H4951928d._se_v1("").intern())
        codecThread.start()
        val ch = MuxerHandler(codecThread.looper)
        vt.callbackQueue = ch
        // The codec thread is kept only through ch's looper, which is stored as vt.callbackQueue.
        ch.post(TaskRunnable(vt, 0))
    }

    fun finish(success: Boolean, message: String?) {
        if (finished) return
        finished = true
        val g = callback
        // Success posts a final 0.99, the ceiling ProgressTask also uses.
        if (success && g != null) {
            VideoMediaProcessor.mainHandler.post(ProgressNotifier(
                g.listener as ElneTiaMediaProcessListener, g.media as AlbumMediaModel, 0.99f))
        }
        Log.i(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
        try {
            val at = audioPipeline
            if (at != null) {
                Log.i(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
                val h = at.taskRunner
                if (h != null) {
                    // If a runner exists, the audio release is sent to that thread and the
                    // reference cleared. Otherwise the codecs are released on the calling thread.
                    // Errors are swallowed so teardown goes on.
                    h.send(DispatchRunnable(6, at, h)); at.taskRunner = null
                } else at.releaseCodecs()
                Log.i(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
            }
        } catch (_: Throwable) {}
        audioPipeline = null
        videoPipeline?.let { vt ->
            try {
                Log.i(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
                val h = vt.callbackQueue
                if (h != null) {
                    // The video pipeline follows the same pattern, sending code 12 to its queue or
                    // calling release directly.
                    h.send(DispatchRunnable(12, vt, h)); vt.callbackQueue = null
                } else vt.release()
                Log.i(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
            } catch (_: Throwable) {}
        }
        // muxer is checked because finish can run before it is assigned. stopHandler is not
        // checked and must already be set.
        if (this::muxer.isInitialized) { try { muxer.stopHandler() } catch (_: Throwable) {} }
        // Because of the finished guard, the continuation is resumed at most once. Resuming it a
        // second time would throw.
        callback?.let { cb ->
            (cb.continuation as Continuation<CachedFile>).resume(CachedFile(outputFile, success, message))
        }
        stopHandler.quit()
    }

    /**
     * Uses a second extractor, separate from the video one. It returns false, after releasing that
     * extractor, when the source has no audio track. It returns true once the TaskRunner has been
     * posted.
     */
    fun prepareAudio(): Boolean {
        val extractor = MediaExtractor()
        extractor.setDataSource(context, sourceUri, null)
        val trackIdx = d_2.a(extractor, H4951928d._se_v1("").intern())
        val timeStart = H4951928d._se_v1("").intern()
        if (trackIdx < 0) {
            Log.i(timeStart, H4951928d._se_v1("").intern())
            extractor.release(); return false
        }
        val at = AudioTranscoder(extractor, buffers)
        audioPipeline = at
        val codecThread = HandlerThread(H4951928d._se_v1("").intern())
        codecThread.start()
        val ch = MuxerHandler(codecThread.looper)
        at.taskRunner = ch
        ch.post(TaskRunner(at, 0))
        Log.i(timeStart, H4951928d._se_v1("").intern())
        return true
    }
}
