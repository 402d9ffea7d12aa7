/*
 * Holds a replaceable Api that supplies a codec and indexed calls.
 */
package bridge

import io.flutter.plugin.common.MessageCodec

class SessionProvider(@JvmField var api: Api?) {

    interface Api {
        fun getCodec(): MessageCodec<Any?>

        fun call(index: Int, args: List<Any?>): Any?
    }
}
