package album.compress

import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import app.muxer.ReleaseTask

/** Logs the message as an error and posts a release task to the muxer's handler, if it has one. */
internal class LogRunnable(
    private val message: String,
    private val owner: Transcoder,
    private val mode: Int,
) : Runnable {
    override fun run() {
        val m = StringDecoder.decodeString("") + message
        when (mode) {
            0 -> {
                Log.e(StringDecoder.decodeString(""), m)
                val mux = owner.muxer
                mux.handler?.post(ReleaseTask(mux, 0))
                return
            }
        }
        Log.e(StringDecoder.decodeString(""), m)
        val mux = owner.muxer
        mux.handler?.post(ReleaseTask(mux, 0))
    }
}
