/*
 * Flutter message handler whose default onMessage passes the message and reply to handleCall, so
 * implementers supply only handleCall.
 */
package app.util

import io.flutter.plugin.common.BasicMessageChannel

interface CallHandler : BasicMessageChannel.MessageHandler<Any?> {
    fun handleCall(
        call: Any?,
        handler: BasicMessageChannel.Reply<Any?>,
    )

    override fun onMessage(
        message: Any?,
        reply: BasicMessageChannel.Reply<Any?>,
    ) = handleCall(message, reply)
}
