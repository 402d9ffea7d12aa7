/*
 * Adapts a ResultCallback to ResultHandler by posting a task to a Handler on the main looper for
 * every outcome, instead of acting on the caller's thread. variant only picks which integer code
 * the posted task carries.
 */
package app.compat

import app.jobs.PairTask
import app.messaging.ResultHandler
import app.tasks.TargetTask
import app.tint.ResultCallback

import android.os.Handler
import android.os.Looper

class MainThreadCallback(val callback: ResultCallback, val variant: Int) : ResultHandler {
    val handler: Handler = Handler(Looper.getMainLooper())
    override fun success(result: Any?) {
        when (variant) {
            0 -> handler.post(PairTask(16, this, result))
            else -> handler.post(PairTask(27, this, result))
        }
    }

    /**
     * Either code reaches a WebViewTask branch that calls callback.error with code, message and
     * details unchanged, so both variants deliver errors the same way.
     */
    override fun error(code: String?, message: String?, details: Any?) {
        when (variant) {
            0 -> handler.post(WebViewTask(0, this, code, message, details))
            else -> handler.post(WebViewTask(5, this, code, message, details))
        }
    }

    override fun notImplemented() {
        when (variant) {
            0 -> handler.post(TargetTask(11, callback))
            else -> handler.post(TargetTask(22, this))
        }
    }
}
