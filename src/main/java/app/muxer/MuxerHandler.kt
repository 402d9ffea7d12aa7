/*
 * Handler on the given Looper whose four posting methods all post the task the same way, in call
 * order. shutdown and onReleased call quitSafely, which still runs messages already due. quit
 * discards pending messages.
 */
package app.muxer

import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.StringDecoder

class MuxerHandler(looper: Looper) : Handler(looper) {
    val tag: String = StringDecoder._se_v1("").intern()

    fun send(task: Runnable) {
        post(task)
    }

    fun enqueue(task: Runnable) {
        post(task)
    }

    fun submit(task: Runnable) {
        post(task)
    }

    fun enqueueFinal(task: Runnable) {
        post(task)
    }

    fun shutdown() {
        looper.quitSafely()
    }

    fun onReleased() {
        looper.quitSafely()
    }

    fun quit() {
        looper.quit()
    }
}
