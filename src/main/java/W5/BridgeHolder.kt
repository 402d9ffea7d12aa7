/*
 * Contract for answering calls picked by an integer index with argument lists, plus an optional
 * codec session.
 */
package W5

import io.flutter.plugin.common.MessageCodec

interface BridgeHolder {
    val session: Session?

    fun call(index: Int, args: List<Any?>): Any?

    class Session(@JvmField val bridge: MessageCodec<Any?>)
}
