/*
 * Recorder that runs a RecordingSession on its own thread and steers it through the session's
 * started and stopped flags and its semaphore. prepare waits on a latch that is handed, with the
 * session, to the thread's runnable, then rethrows any error reported through onError in the
 * meantime. dispose clears started, releases the semaphore and joins the thread.
 */
package app.audio

import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import app.bridge.DispatchRunnable
import app.plugins.PluginBridge
import app.record.RecordConfig
import app.record.RecordState
import java.util.concurrent.CountDownLatch

/// AudioRecord 录制器：RecordingSession 在自己的线程上录制（DispatchRunnable 24）
class SessionRecorder(host: PluginBridge, dispatcher: PluginBridge) : RecordingListener(host, dispatcher), Recorder {

    var session: RecordingSession? = null
    var thread: Thread? = null
    var error: Exception? = null

    override fun prepare(config: RecordConfig) {
        dispose()
        val session = RecordingSession(config, this)
        val latch = CountDownLatch(1)
        val thread = Thread(DispatchRunnable(24, session, latch))
        session.thread = thread
        this.session = session
        this.thread = thread
        // Cleared before the thread starts, so an earlier session's error is not rethrown.
        error = null
        thread.start()
        latch.await()
        error?.let { throw it }
    }

    override fun onError(e: Exception) {
        error = e
        Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e)
    }

    override fun onFinished() {
        host.setState(RecordState.STOP)
    }

    override fun pause() {
        // Pausing only sets stopped, which makes isPrepared true, so the plugin reports the
        // recorder as paused.
        if (isRecording()) session!!.stopped.set(true)
    }

    override fun resume() {
        if (isPrepared()) session!!.start()
    }

    override fun cancel() {
        session?.deleteOnFail = true
        dispose()
    }

    override fun dispose() {
        val session = session ?: return
        session.started.set(false)
        session.semaphore.release()
        // Joining blocks the caller until the recording thread ends.
        thread?.join()
    }

    override fun isRecording(): Boolean = session?.isRecording == true

    override fun isPrepared(): Boolean = isRecording() && session!!.stopped.get()

    override fun withOutputPath(callback: (String?) -> Unit) {
        dispose()
        // The path is read after dispose, which keeps the session field, so it is still available.
        callback(session?.config?.outputPath)
    }

    // 录音线程不测量音量
    override fun getBuffers(): MutableList<Double> = mutableListOf(-160.0, -160.0)
}
