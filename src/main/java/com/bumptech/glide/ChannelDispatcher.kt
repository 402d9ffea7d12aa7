package com.bumptech.glide

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class ChannelDispatcher(
  private val messenger: BinaryMessenger,
  private val name: String,
  private val codec: MessageCodec<Any?>,
  private val taskQueue: Any?,
) {

  fun setHandler(handler: MessageHandler?) {
    if (handler == null) {
      messenger.setMessageHandler(name, null)
      return
    }
    messenger.setMessageHandler(name) { message, reply ->
      handler.onMessage(codec.decodeMessage(message)) { value -> reply.reply(codec.encodeMessage(value)) }
    }
  }

  fun interface Reply {
    fun reply(value: Any?)
  }

  fun interface MessageHandler {
    fun onMessage(message: Any?, reply: Reply)
  }
}
