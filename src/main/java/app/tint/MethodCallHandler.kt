/*
 * Turns each Flutter call into JSON keyed by the method name, with arguments converted by
 * JSONObject.wrap. For example, method x with map {a=1} sends {"x":{"a":1}}. The room engine's
 * experimental API receives that text, and its result is returned as success.
 */
package app.tint

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import messaging.MethodChannel as RoomChannel
import org.json.JSONObject

class MethodCallHandler : MethodChannel.MethodCallHandler {
    @JvmField
    var methodChannel: RoomChannel? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val request = JSONObject().put(call.method, JSONObject.wrap(call.arguments))
        result.success(TUIRoomEngine.sharedInstance().callExperimentalAPI(request.toString()))
    }
}
