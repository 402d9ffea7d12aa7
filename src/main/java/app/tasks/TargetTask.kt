/*
 * Runnable reporting notImplemented: kind 11 casts target to ResultCallback, and any other kind
 * goes through MainThreadCallback's callback.
 */
package app.tasks

import app.compat.MainThreadCallback
import app.tint.ResultCallback

class TargetTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            11 -> (target as ResultCallback).notImplemented()
            else -> (target as MainThreadCallback).callback.notImplemented()
        }
    }
}
