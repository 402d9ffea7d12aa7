/*
 * Bundles many small tasks behind one Runnable so each can be posted to a queue or handler with
 * two captured arguments. run picks the task by opcode, and the task casts the arguments to the
 * types it expects; a mismatch throws ClassCastException. run23 builds the muxer and then posts
 * opcode 13 and 7 instances onto the video and audio pipelines' queues, so those pumps start only
 * after the muxer has started.
 */
package app.bridge

import album.compress.CompressParams
import album.compress.EncodedSample
import album.compress.LogWriter
import album.compress.Transcoder
import album.picker.view.AlbumListOverlay
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.inputmethod.InputMethodManager
import apkmanager.stringen.v1.StringDecoder as H4951928d
import app.audio.RecordingSession
import app.compat.MainThreadCallback
import app.encoder.Encoder
import app.encoder.EncoderThread
import app.encoder.InputChunk
import app.encoder.createEncoder
import app.muxer.AudioTranscoder
import app.muxer.IdleCallback
import app.muxer.MediaMuxerWrapper
import app.muxer.MuxerHandler
import app.muxer.VideoTranscoder
import app.record.AudioSource
import app.record.RecordState
import io.trtc.tuikit.albumpickercore.api.AlbumListView
import io.trtc.tuikit.albumpickercore.api.AlbumModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

/** Runs one of several small tasks, chosen by [opcode], on the two captured values. */
class DispatchRunnable(
    val opcode: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        // Opcodes without a branch, such as 3 or 17, fall to else and do nothing.
        when (opcode) {
            0 -> run0(first, second)
            6 -> run6(first, second)
            7 -> run7(first, second)
            8 -> run8(first, second)
            9 -> run9(first, second)
            10 -> run10(first, second)
            11 -> run11(first, second)
            12 -> run12(first, second)
            13 -> run13(first, second)
            14 -> run14(first, second)
            15 -> run15(first, second)
            16 -> run16(first, second)
            18 -> run18(first, second)
            19 -> run19(first, second)
            23 -> run23(first, second)
            24 -> run24(first, second)
            27 -> run27(first, second)
            else -> Unit
        }
    }

    private fun run0(a: Any?, b: Any?) {
        a as InputMethodManager
        b as TextEditOverlay
        a.showSoftInput(b.inputField, InputMethodManager.SHOW_IMPLICIT)
    }
    private fun run6(a: Any?, b: Any?) {
        a as AudioTranscoder
        b as MuxerHandler
        // Codecs are released before the handler shuts down; run10 and run12 keep the same
        // release-then-shutdown order.
        a.releaseCodecs()
        b.shutdown()
    }
    private fun run7(a: Any?, b: Any?) {
        a as AudioTranscoder
        b as LogWriter
        // The listener is set before any early return, so both the output-type branch and the
        // catch block report through b.
        a.listener = b
        // The return leaves run7 itself, not only the let block, so a known output MIME type is
        // logged and pumping is skipped.
        a.outputMimeType?.let { b.log(it); return }
        // The timestamp is refreshed before pumping; if the throwable has no message, a fallback
        // string is logged and forwarded instead.
        try { a.lastProgressTime = SystemClock.elapsedRealtime(); a.pump() } catch (e: Throwable) { val m = e.message ?: H4951928d._se_v1("").intern(); Log.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + m); a.listener?.log(m) }
    }
    private fun run8(a: Any?, b: Any?) {
        a as MuxerHandler
        b as IdleCallback
        val t = a.tag
        // An idle handler is never added when the handler runs on the main looper.
        if (a.looper === Looper.getMainLooper()) { Log.e(t, H4951928d._se_v1("").intern()); return }
        Log.i(t, H4951928d._se_v1("").intern())
        // myQueue belongs to the thread executing this task, so the callback attaches to that
        // thread's looper.
        Looper.myQueue().addIdleHandler(b)
    }
    private fun run9(a: Any?, b: Any?) {
        a as Runnable
        b as CountDownLatch
        a.run()
        // The countdown follows the runnable, so a thread awaiting the latch resumes after the
        // runnable's work is done.
        b.countDown()
    }
    private fun run10(a: Any?, b: Any?) {
        a as MediaMuxerWrapper
        b as MuxerHandler
        a.release()
        b.shutdown()
    }
    private fun run11(a: Any?, b: Any?) {
        a as MediaMuxerWrapper
        b as EncodedSample
        // Samples arriving after the muxer failed are dropped.
        if (a.failed) return
        // Ordinal 0 queues video, 1 queues audio, and any other ordinal is ignored.
        when (b.type.ordinal) {
            0 -> a.videoQueue.addLast(b)
            1 -> a.audioQueue.addLast(b)
        }
    }
    private fun run12(a: Any?, b: Any?) {
        a as VideoTranscoder
        b as MuxerHandler
        a.release()
        b.shutdown()
    }
    private fun run13(a: Any?, b: Any?) {
        a as VideoTranscoder
        b as LogWriter
        a.listener = b
        a.label?.let { b.log(it); return }
        // This is the same pump-and-report pattern as run7, recording lastOutputTime before
        // pumping.
        try { a.lastOutputTime = SystemClock.elapsedRealtime(); a.pump() } catch (e: Throwable) { val m = e.message ?: H4951928d._se_v1("").intern(); Log.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + m); (a.listener ?: throw UninitializedPropertyAccessException(H4951928d._se_v1("").intern())).log(m) }
    }
    private fun run14(a: Any?, b: Any?) {
        a as AlbumListOverlay
        b as AlbumModel
        a.store.switchToAlbum(b)
    }
    private fun run15(a: Any?, b: Any?) {
        a as AlbumListOverlay
        b as AlbumListView
        // Layout is skipped unless both views exist.
        val header = a.contentContainer ?: return
        val hint = a.maskView ?: return
        // One rect, computed from the list view, is applied to both views so they share bounds.
        val insets = a.calculatePanelRect(b)
        AlbumListOverlay.applyRect(hint, insets)
        AlbumListOverlay.applyRect(header, insets)
    }
    private fun run16(a: Any?, b: Any?) {
        a as MainThreadCallback
        a.callback.success(b)
    }
    private fun run18(a: Any?, b: Any?) {
        a as EncoderThread
        b as InputChunk
        if (a.stopped) return
        a.pendingInputs.add(b)
        // Feeding starts only when inputBufferIndex is 0 or more; otherwise the chunk waits in
        // pendingInputs.
        if (a.inputBufferIndex >= 0) a.feedInput()
    }
    private fun run19(a: Any?, b: Any?) {
        a as EncoderThread
        b as Semaphore
        // The same index check as run18 decides whether feeding happens now.
        a.endOfStream = b
        if (a.inputBufferIndex >= 0) a.feedInput()
    }
    private fun run23(a: Any?, b: Any?) {
        a as Transcoder
        b as CompressParams
        try {
            // The order matters: prepareAudio yields the format the muxer starts with, and the
            // muxer must exist before the pipeline tasks are posted.
            a.startDecoding(b)
            val format = a.prepareAudio()
            val muxer = MediaMuxerWrapper((a.outputFile ?: throw UninitializedPropertyAccessException(H4951928d._se_v1("").intern())).absolutePath)
            a.muxer = muxer
            muxer.start(LogWriter(a, 0), format)
            val video = a.videoPipeline ?: throw UninitializedPropertyAccessException(H4951928d._se_v1("").intern())
            // The second LogWriter argument is 0 for the muxer, 2 for video and 1 for audio.
            val videoListener = LogWriter(a, 2)
            video.callbackQueue?.enqueue(DispatchRunnable(13, video, videoListener))
            // Without an audio pipeline, only video is started.
            a.audioPipeline?.let { audio ->
                val audioListener = LogWriter(a, 1)
                audio.taskRunner?.enqueue(DispatchRunnable(7, audio, audioListener))
            }
        } catch (e: Throwable) {
            Log.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e.message, e)
            // Any setup failure, including a missing output file or video pipeline, ends with
            // finish(false, message).
            a.finish(false, e.message)
        }
    }
    private fun run24(a: Any?, b: Any?) {
        a as RecordingSession
        b as CountDownLatch
        var enc: Encoder? = null
        var rec: AudioSource? = null
        try {
            val (created, fmt) = a.createEncoder().createEncoder(a.config, a)
            val r = AudioSource(a.config, fmt)
            rec = r
            r.audioRecord.startRecording()
            // The encoder is only handed to cleanup once recording has started.
            enc = created
            created.startEncoding()
            a.source = r
            a.start()
            // The starter is released once encoding runs; the finally block counts down again, so
            // an early failure also releases it.
            b.countDown()
            while (a.isRecording) {
                // While paused, the state becomes PAUSE and the loop blocks on the semaphore, then
                // rechecks isRecording.
                if (a.thread != null && a.stopped.get()) {
                    a.listener.host.setState(RecordState.PAUSE)
                    a.semaphore.acquire()
                    continue
                }
                val pcm = r.read()
                if (pcm.size == 0) continue
                created.encode(pcm)
            }
        } catch (ex: Exception) {
            a.listener.onError(ex)
        } finally {
            b.countDown()
            a.source = null
            // cleanup receives only what was reached; for example, if startRecording throws, enc
            // is still null.
            a.cleanup(rec, enc)
        }
    }
    private fun run27(a: Any?, b: Any?) {
        a as MainThreadCallback
        // Only OutOfMemoryError becomes an error callback, with null details; other throwables
        // propagate.
        try { a.callback.success(b) } catch (e: OutOfMemoryError) { a.callback.error(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern(), null) }
    }
}
