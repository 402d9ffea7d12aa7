/*
 * Hands out media3's shared background executor from BackgroundExecutor.get.
 */
package app.exec

import androidx.media3.common.util.BackgroundExecutor
import java.util.concurrent.Executor

object ExecutorHolder {
    @JvmStatic
    fun executor(): Executor = BackgroundExecutor.get()
}
