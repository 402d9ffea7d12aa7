/*
 * Builds a ConnectionInfo throwable from a code, message and details, in that order.
 */
package app.errors

import app.bridge3.ConnectionInfo

object Failures {
    @JvmStatic
    fun report(
        code: String,
        message: String,
        details: Any?,
    ): Throwable = ConnectionInfo(code, message, details)
}
