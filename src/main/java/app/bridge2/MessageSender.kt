/*
 * Builds a MessageSender around a new PluginHandler and registers a handler for it on a channel of
 * the given messenger. The sender is created first because the AlbumPresenter that handles
 * incoming calls on the channel is given that sender.
 */
package app.bridge2

import app.plugin.PluginHandler

import apkmanager.stringen.v1.StringDecoder as H4951928d

import messaging.BinaryMessenger2
import messaging.ChannelRequest
import app.tint.AlbumPresenter

class MessageSender(
    val buffer: PluginHandler
) {

    companion object {

        fun sendMessage(
            messenger: BinaryMessenger2,
            name: String
        ): MessageSender {
            val handler = PluginHandler(29)
            val sender = MessageSender(handler)

            // The channel name is the string from H4951928d._se_v1 followed by name. If name is
            // empty, only that base string is used, so callers with no name all share one channel.
            val channelName = if (name.isNotEmpty())
                H4951928d._se_v1("").intern() + name
            else
                H4951928d._se_v1("").intern()

            val presenter = AlbumPresenter(13, sender)

            // StandardCodec encodes messages on this channel, and the returned sender is the one
            // the presenter holds.
            ChannelRequest(messenger, channelName, StandardCodec).setHandler(presenter)

            return sender

        }

    }

}
