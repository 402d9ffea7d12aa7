/*
 * Base for bridge contexts that handle messages by kind and may supply a codec provider.
 */
package app.bridge3

import app.messaging.MessageCodec

abstract class BridgeContext {

    abstract val codecProvider: CodecProvider?

    abstract fun handle(kind: Int, message: Any?): Any?

    fun interface CodecProvider {
        fun getCodec(): MessageCodec
    }
}
