/*
 * Starts a StringBuilder already holding the prefix.
 */
package app.log

object LogUtil {
    @JvmStatic
    fun newBuilder(prefix: String): StringBuilder = StringBuilder(prefix)
}
