/*
 * A Flutter BasicMessageChannel handler whose constructor opcode picks one action for every
 * message it receives. Opcode 0 reads a Long identifier and stores a new CallbackAdapter, built
 * from host, in the registrar's instance table cast to PermissionState. Opcodes 1 to 4, and any
 * other value, read a CallbackAdapter and a Boolean and assign one of five flag fields. Each
 * branch replies once with the result of a_2.N(null), or with the result of b_2.G when the try
 * body throws.
 */
package app.bridge3

import io.flutter.plugin.common.BasicMessageChannel

// Handles one channel call; opcode selects what the incoming message does.
class CallDispatcher(
    val host: ChannelHolder,
    val opcode: Int
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, handler: BasicMessageChannel.Reply<Any?>) {
        // Because opcode is fixed at construction, an instance built with 3 sets thirdFlag for
        // every message, and any value outside 0 to 4, including negatives, reaches the else
        // branch.
        when (opcode) {
            0 -> {
                // These casts run before the try, so a message of the wrong shape throws out of
                // onMessage rather than being caught and replied to.
                val requestArgs = message as List<Any?>
                val identifier = requestArgs[0] as Long
                val reply = try {
                    // Registers a new request under the identifier sent by the caller.
                    (host.registrar.instances as PermissionState).addInstance(identifier, CallbackAdapter(host))
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                // The reply goes out after the try or catch has produced its value.
                handler.reply(reply)
            }
            1 -> {
                // Expects a two-element list of adapter then flag; for example [adapter, true]
                // under opcode 1 sets firstFlag to true.
                val requestPair = message as List<Any?>
                val request = requestPair[0] as CallbackAdapter
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.firstFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.reply(reply)
            }
            2 -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as CallbackAdapter
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.secondFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.reply(reply)
            }
            3 -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as CallbackAdapter
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.thirdFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.reply(reply)
            }
            4 -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as CallbackAdapter
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.fourthFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.reply(reply)
            }
            else -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as CallbackAdapter
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.fifthFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.reply(reply)
            }
        }
    }
}
