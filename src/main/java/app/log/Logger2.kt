/*
 * Logs at error level under the tag Logger2.
 */
package app.log

import android.util.Log

object Logger2 {
    @JvmStatic
    fun log(message: String) {
        Log.e(Logger2::class.java.simpleName, message)
    }
}
