/*
 * Throwable carrying a string error code and arbitrary details beside its message.
 */
package app.bridge3

class ConnectionInfo(
    @JvmField val code: String,
    message: String?,
    @JvmField val details: Any?,
) : Throwable(message)
