/*
 * Wraps the code, message and details in ConnectionInfo and passes it to e_2.k. Note that message
 * comes first here.
 */
package app.log

import app.bridge3.ConnectionInfo
import com.bumptech.glide.e_2

object ErrorLogger {
    @JvmStatic
    fun error(
        message: String,
        code: String,
        details: Any?,
    ): Any = e_2.k(ConnectionInfo(code, message, details))
}
