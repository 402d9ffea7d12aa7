/*
 * Handles a Flutter method call that asks for one Android permission. An already granted
 * permission answers true at once. Otherwise the result is stored as a PermissionRequest in the
 * shared handler's pendingCallback, and the system permission dialog opens with request code 1001.
 */
package dispatch

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringDecoder
import app.permission.PermissionResultHandler
import handlers.MethodCallHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import request.PermissionRequest
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class ChannelDispatcher(
    val handler: PermissionResultHandler,
    val messenger: BinaryMessenger,
    val context: Context,
) : MethodCallHandler {
    val handlers = ConcurrentHashMap<String, MethodCallHandler>()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val permission = call.arguments as String
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            result.success(true)
            return
        }
        val activity = handler.activity
        // Only one request may wait at a time. With no activity, or with a request already
        // pending, the call fails at once rather than replacing pendingCallback.
        if (activity == null || handler.pendingCallback != null) {
            result.error(StringDecoder._se_v1("").intern(), null, null)
            return
        }
        handler.pendingCallback = PermissionRequest(result)
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 1001)
    }

    fun log(format: String, vararg arguments: Any?) {
        Log.v(StringDecoder._se_v1("").intern(), String.format(Locale.US, format, *arguments))
    }

    fun unregister(handler: MethodCallHandler, type: String, result: MethodChannel.Result?) {
        // This two-argument remove deletes the entry only while type still maps to this handler,
        // so a newer handler for the same type stays in place.
        handlers.remove(type, handler)
        result?.success(null)
    }
}
