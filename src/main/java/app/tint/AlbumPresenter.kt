/*
 * Forwards each incoming message to target's buffer, casting target to MessageSender, then replies
 * with a list holding one null. overlay just returns target.
 */
package app.tint

import app.bridge2.MessageSender
import io.flutter.plugin.common.BasicMessageChannel

class AlbumPresenter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : BasicMessageChannel.MessageHandler<Any?> {
    val overlay: Any?
        get() = target

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        (target as MessageSender).buffer.dispatch(message)
        reply.reply(listOf(null))
    }
}
