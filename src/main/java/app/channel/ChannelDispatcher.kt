package app.channel

import app.messaging.MessageCodec
import io.flutter.plugin.common.BinaryMessenger

class ChannelDispatcher(
    val messenger: BinaryMessenger,
    val name: String,
    val codec: MessageCodec,
    val taskQueue: Any?,
) {
    fun setHandler(handler: MessageHandler?) {
        messenger.setMessageHandler(name, if (handler == null) null else
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                handler.onMessage(codec.decodeMessage(message)) { value -> reply.reply(codec.encodeMessage(value)) }
            })
    }

    fun interface MessageHandler {
        fun onMessage(message: Any?, reply: Reply)
    }

    fun interface Reply {
        fun reply(value: Any?)
    }
}
