/*
 * Only with kind 6 does construction register a DeviceCallback with the AudioManager and an
 * unexported EventReceiver for a broadcast action. sendEvent calls the method on each
 * ChannelHolder's channel, iterating a snapshot so the list may change during delivery. release
 * unregisters that receiver.
 */
package app.ui

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import apkmanager.stringen.v1.StringDecoder
import app.audio2.ChannelHolder
import app.audio2.EventReceiver
import audio.DeviceCallback

class ActivityBindingImpl(context: Context, kind: Int) {
    @JvmField
    var context: Context? = context
    @JvmField
    var audioManager: AudioManager? = null
    @JvmField
    var deviceCallback: DeviceCallback? = null
    @JvmField
    val listeners = ArrayList<ChannelHolder>()
    private var noisyReceiver: EventReceiver? = null

    init {
        if (kind == 6) {
            val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val callback = DeviceCallback()
            // With a null handler, device callbacks arrive on the main looper.
            manager.registerAudioDeviceCallback(callback, null)
            audioManager = manager
            deviceCallback = callback
            noisyReceiver = EventReceiver(this, 0).also {
                context.registerReceiver(it, IntentFilter(StringDecoder._se_v1("").intern()), Context.RECEIVER_NOT_EXPORTED)
            }
        }
    }

    fun sendEvent(method: String, arguments: Array<Any>) {
        for (holder in ArrayList(listeners)) {
            // Each channel gets its own mutable list copy of the arguments, and holders with a
            // null channel are skipped.
            holder.channel?.invokeMethod(method, arguments.toMutableList(), null)
        }
    }

    fun release() {
        // Unregisters only when a receiver exists; clearing the field makes a second release do
        // nothing.
        noisyReceiver?.let { context?.unregisterReceiver(it) }
        noisyReceiver = null
    }
}
