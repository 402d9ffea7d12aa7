/*
 * Turns a channel message into an indexed call on the holder. It replies with the result inside a
 * one-element list, or with d_2.wrapError's value if the call throws.
 */
package W5

import com.bumptech.glide.ChannelDispatcher
import com.bumptech.glide.d_2

class BridgeMessageHandler(private val holder: BridgeHolder, private val index: Int) : ChannelDispatcher.MessageHandler {

    override fun onMessage(message: Any?, reply: ChannelDispatcher.Reply) {
        // A message that is not a list, null included, becomes an empty argument list.
        val args = message as? List<Any?> ?: emptyList()
        val result = try {
            listOf(holder.call(index, args))
        } catch (e: Throwable) {
            d_2.wrapError(e)
        }
        reply.reply(result)
    }
}
