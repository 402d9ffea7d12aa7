/*
 * Passes a channel message to provider.api.call with this callback's fixed index, treating a
 * non-list message as no arguments. The result is replied inside a one-element list. Any
 * throwable, including a null api, is replied as d_2.wrapError's value instead.
 */
package bridge

import com.bumptech.glide.ChannelDispatcher
import com.bumptech.glide.d_2

class ProviderCallback(private val provider: SessionProvider, private val index: Int) : ChannelDispatcher.MessageHandler {

    override fun onMessage(message: Any?, reply: ChannelDispatcher.Reply) {
        val args = message as? List<Any?> ?: emptyList()
        val result = try {
            listOf(provider.api!!.call(index, args))
        } catch (e: Throwable) {
            d_2.wrapError(e)
        }
        reply.reply(result)
    }
}
