/*
 * Channel handler that hands each message, with its fixed kind, to the context and replies at once
 * with whatever handle returns.
 */
package app.bridge3

import app.channel.ChannelDispatcher

class BridgeHandler(
    private val context: BridgeContext,
    private val kind: Int,
) : ChannelDispatcher.MessageHandler {

    override fun onMessage(message: Any?, reply: ChannelDispatcher.Reply) {
        reply.reply(context.handle(kind, message))
    }
}
