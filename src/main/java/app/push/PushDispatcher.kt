/*
 * Buffers calls for a Flutter MethodChannel and delivers them on the main thread. send posts to
 * the main looper, where the call joins pending and a flush runs; flush does nothing while channel
 * is null. Assigning channel posts another flush, so calls made before a channel exists go out in
 * their original order later.
 */
package app.push

import android.os.Handler
import android.os.Looper
import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuPushApplication
import io.flutter.plugin.common.MethodChannel

class PushDispatcher(val app: MoyuPushApplication) {
    @Volatile
    var listenersRegistered = false
    @Volatile
    var channelReady = false
    val handler = Handler(Looper.getMainLooper())
    val pending = ArrayList<Pair<String, Any?>>()

    var channel: MethodChannel? = null
        set(value) {
            field = value
            handler.post { flush() }
        }

    fun show(key: String, ext: String) = send(key, ext)

    fun reportEvent(event: String, ext: String) = send(event, ext)

    fun send(method: String, arguments: Any?) {
        handler.post {
            pending.add(method to arguments)
            flush()
        }
    }

    private fun flush() {
        val target = channel ?: return
        pending.forEach { (method, arguments) -> target.invokeMethod(method, arguments) }
        pending.clear()
    }
}
