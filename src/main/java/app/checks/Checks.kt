/*
 * Logs warnings and errors with the class's simple name, Checks, as the tag.
 */
package app.checks

import android.util.Log

object Checks {
    @JvmStatic
    fun logWarning(message: String) {
        Log.w(Checks::class.java.simpleName, message)
    }

    @JvmStatic
    fun logError(message: String) {
        Log.e(Checks::class.java.simpleName, message)
    }
}
