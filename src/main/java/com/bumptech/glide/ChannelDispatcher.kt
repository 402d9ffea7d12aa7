/*
 * Message channel over a Flutter BinaryMessenger that encodes outgoing values and decodes incoming
 * ones with a MessageCodec, routing each reply back through the same codec.
 */
package com.bumptech.glide

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class ChannelDispatcher(
  private val messenger: BinaryMessenger,
  private val name: String,
  private val codec: MessageCodec<Any?>,
  private val taskQueue: Any?,
) {

  fun setHandler(handler: MessageHandler?) {
    // A null handler gives a null binary handler, which clears the registration under this name.
    val binaryHandler = handler?.let {
      BinaryMessenger.BinaryMessageHandler { message, reply ->
        it.onMessage(codec.decodeMessage(message)) { value -> reply.reply(codec.encodeMessage(value)) }
      }
    }
    if (messenger is DartExecutor) {
      messenger.setChannelHandler(this, name, binaryHandler, handler)
    } else {
      messenger.setMessageHandler(name, binaryHandler)
    }
  }

  fun send(message: Any?, callback: BasicMessageChannel.Reply<Any?>?) {
    // A null callback sends the message with no reply handler.
    messenger.send(name, codec.encodeMessage(message), callback?.let {
      BinaryMessenger.BinaryReply { reply -> it.reply(codec.decodeMessage(reply)) }
    })
  }

  fun interface Reply {
    fun reply(value: Any?)
  }

  fun interface MessageHandler {
    fun onMessage(message: Any?, reply: Reply)
  }
}
