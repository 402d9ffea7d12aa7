/*
 * Reports whether Android system tracing is currently enabled, through Trace.isEnabled.
 */
package tracing

import android.os.Trace

object TraceSupport {
    @JvmStatic
    fun isEnabled(): Boolean = Trace.isEnabled()
}
