/*
 * Aliases over Flutter channel types, plus two adapters. MethodCallHandler turns Flutter's Result
 * into the app's ResultCallback through ResultCallback.of. BinaryMessenger routes a channel reply
 * to dispatchResult.
 */
package app.messaging

import app.tint.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel

typealias MethodCall = io.flutter.plugin.common.MethodCall
typealias MethodResult = ResultCallback
typealias ResultHandler = MethodChannel.Result
typealias MessageSink = androidx.media3.common.util.Consumer<Any>

interface MethodCallHandler : MethodChannel.MethodCallHandler {
    fun onMethodCall(
        call: MethodCall,
        result: MethodResult,
    )

    // Flutter calls this overload, so implementers supply only the ResultCallback variant declared
    // above.
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) = onMethodCall(call, ResultCallback.of(result))
}

interface BinaryMessenger : BasicMessageChannel.Reply<Any?> {
    fun dispatchResult(reply: Any?)

    override fun reply(reply: Any?) = dispatchResult(reply)
}

typealias MessageSender = io.flutter.plugin.common.BinaryMessenger
typealias PayloadCodec = io.flutter.plugin.common.MessageCodec<Any?>
