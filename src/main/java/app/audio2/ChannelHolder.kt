/*
 * Answers every Flutter method call with notImplemented. It also holds a per-instance channel and
 * a static manager reference that all instances share, and both start null.
 */
package app.audio2

import app.ui.ActivityBindingImpl
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class ChannelHolder : MethodCallHandler {
    companion object {
        @JvmField
        var manager: ActivityBindingImpl? = null
    }

    var channel: MethodChannel? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }
}
