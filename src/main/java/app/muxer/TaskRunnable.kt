/*
 * Runs one step of a VideoTranscoder chosen by type. Type 0 clears label and configures the
 * target; on any Throwable it stores the message, or a fixed text, in label, logs it and releases.
 * Any other type calls pump.
 */
package app.muxer

import android.util.Log
import apkmanager.stringen.v1.StringDecoder

class TaskRunnable(val target: VideoTranscoder, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                try {
                    target.label = null
                    target.configure()
                } catch (t: Throwable) {
                    target.label = t.message?.toString() ?: StringDecoder._se_v1("").intern()
                    Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + target.label)
                    target.release()
                }
            }

            else -> target.pump()
        }
    }
}
