/*
 * Holds a session's context, messenger, id and optional configuration values, all fixed at
 * construction, plus a disposed flag.
 */
package sessions

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

class ChannelSession(
    @JvmField val context: Context,
    @JvmField val messenger: BinaryMessenger,
    @JvmField val id: String?,
    @JvmField val loadConfiguration: Map<*, *>?,
    @JvmField val effects: List<*>?,
    @JvmField val options: Map<*, *>?,
    @JvmField val offloadScheduling: Boolean?,
    @JvmField val lazyPreparation: Boolean?,
) {
    /**
     * Volatile, so a dispose on one thread is seen on others; nothing in this class sets it back
     * to false.
     */
    @Volatile
    @JvmField
    var disposed = false

    fun dispose() {
        disposed = true
    }
}
