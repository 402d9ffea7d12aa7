/*
 * Broadcast receiver that, for any intent, casts target to MenuReceiverBase and calls onReset; any
 * other target type makes the cast throw.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.receiver.MenuReceiverBase

class BroadcastHandler(@JvmField val kind: Int, @JvmField val target: Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (target as MenuReceiverBase).onReset()
    }
}
