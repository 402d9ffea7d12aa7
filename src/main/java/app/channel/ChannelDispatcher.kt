/*
 * Wraps a Flutter BasicMessageChannel built from the messenger, name and codec, and installs
 * app-level handlers that answer through the app's own Reply interface.
 */
package app.channel

import app.messaging.MessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

class ChannelDispatcher(
    val messenger: BinaryMessenger,
    val name: String,
    val codec: MessageCodec,
    val taskQueue: Any?,
) {
    private val channel = BasicMessageChannel(messenger, name, codec)

    fun setHandler(handler: MessageHandler?) {
        // A null handler clears the channel's handler. Otherwise each incoming message is
        // forwarded with a Reply whose value goes straight back to Flutter's reply.
        channel.setMessageHandler(if (handler == null) null else
            BasicMessageChannel.MessageHandler { message, reply -> handler.onMessage(message) { value -> reply.reply(value) } })
    }

    fun interface MessageHandler {
        fun onMessage(message: Any?, reply: Reply)
    }

    fun interface Reply {
        fun reply(value: Any?)
    }
}
