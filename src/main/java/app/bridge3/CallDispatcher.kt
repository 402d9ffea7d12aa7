package app.bridge3

import app.plugin.PluginHandler

// Handles one channel call; opcode selects what the incoming message does.
class CallDispatcher(
    val host: HostContext,
    val opcode: Int
) : M5.b_2 {
    override fun b(message: Any?, handler: PluginHandler) {
        when (opcode) {
            0 -> {
                val requestArgs = message as List<Any?>
                val identifier = requestArgs[0] as Long
                val reply = try {
                    // Registers a new request under the identifier sent by the caller.
                    (host.registry.permissions as InstanceStore).addInstance(identifier, PromptRequest(host))
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.dispatch(reply)
            }
            1 -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as PromptRequest
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.firstFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.dispatch(reply)
            }
            2 -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as PromptRequest
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.secondFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.dispatch(reply)
            }
            3 -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as PromptRequest
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.thirdFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.dispatch(reply)
            }
            4 -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as PromptRequest
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.fourthFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.dispatch(reply)
            }
            else -> {
                val requestPair = message as List<Any?>
                val request = requestPair[0] as PromptRequest
                val value = requestPair[1] as Boolean
                val reply = try {
                    request.fifthFlag = value
                    android.support.v4.media.a_2.N(null)
                } catch (e: Throwable) {
                    android.support.v4.media.session.b_2.G(e)
                }
                handler.dispatch(reply)
            }
        }
    }
}
