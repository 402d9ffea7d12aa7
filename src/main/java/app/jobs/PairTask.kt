package app.jobs

import app.compat.MainThreadCallback

class PairTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val value: Any?,
) : Runnable {
    override fun run() {
        (target as MainThreadCallback).callback.success(value)
    }
}
