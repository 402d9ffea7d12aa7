/*
 * BroadcastReceiver that turns received intents into events sent through
 * ActivityBindingImpl.sendEvent; mode is fixed at construction and chooses the mapping.
 */
package app.audio2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.ActivityBindingImpl
import apkmanager.stringen.v1.StringDecoder as H4951928d

class EventReceiver(val callback: ActivityBindingImpl, val mode : Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        // Mode 0 forwards a single action; any other mode forwards two int extras
        when(mode) {
            0 -> {
                // Intents with any other action are ignored, and the event carries no arguments.
                if (H4951928d._se_v1("").intern() == intent.action) {
                    callback.sendEvent(H4951928d._se_v1("").intern(), arrayOf<Any>())
                }
            }

            else -> {
                // This branch runs for any action. Each int extra that the intent lacks is sent as
                // -1.
                callback.sendEvent(
                    H4951928d._se_v1("").intern(), arrayOf<Any>(
                        intent.getIntExtra(H4951928d._se_v1("").intern(), -1),
                        intent.getIntExtra(H4951928d._se_v1("").intern(), -1)
                    )
                )
            }
        }
    }
}
