/*
 * Posts each log message and each verbose toggle to the owner's stopHandler, so the work runs on
 * that handler's thread, not the caller's.
 */
package album.compress

class LogWriter(val owner: Transcoder, private val level: Int) {
    fun log(message: String) {
        when (level) {
            1 -> {
                owner.stopHandler.post(LogRunnable(message, owner, 0))
                return
            }
        }
        owner.stopHandler.post(LogRunnable(message, owner, 1))
    }

    fun setVerbose(enabled: Boolean) {
        owner.stopHandler.post(TaskRunnable(owner, 0, enabled))
    }
}
