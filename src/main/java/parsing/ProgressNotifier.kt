/*
 * Wraps a throwable in an IOException with the given message and keeps the throwable as the cause.
 */
package parsing

import java.io.IOException

object ProgressNotifier {
    @JvmStatic
    fun wrap(cause: Throwable, message: String): Throwable = IOException(message, cause)
}
