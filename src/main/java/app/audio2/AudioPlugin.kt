package app.audio2

import android.media.AudioManager
import app.ui.ActivityBindingImpl
import apkmanager.stringen.v1.StringDecoder as H4951928d
import audio.DeviceCallback
import I5.b_2
import I5.c_2
import M5.o
import M5.p
import M5.q_2
import M5.r_2

class AudioPlugin : c_2, p {

    companion object {
        var lastArguments : Map<*, *>? = null
        val instances = mutableListOf<AudioPlugin>()
    }

    var channel: r_2? = null
    var holder: ChannelHolder? = null

    override fun onAttachedToEngine(binding: b_2) {
        val messenger = binding.c
        channel = r_2(messenger, H4951928d._se_v1("").intern())
        channel!!.b(this)
        val context = binding.a
        val h = ChannelHolder()
        // The shared manager is created by the first attached engine
        if (ChannelHolder.manager == null) {
            ChannelHolder.manager = ActivityBindingImpl(context, 6)
        }
        h.channel = r_2(messenger, H4951928d._se_v1("").intern())
        (ChannelHolder.manager!!.listeners as ArrayList<ChannelHolder>).add(h)
        h.channel!!.b(h)
        holder = h
        instances.add(this)
    }

    override fun onDetachedFromEngine(binding: b_2) {
        channel!!.b(null)
        channel = null
        val h = holder!!
        h.channel!!.b(null)
        (ChannelHolder.manager!!.listeners as ArrayList<ChannelHolder>).remove(h)
        // The last detached engine releases the shared manager
        if ((ChannelHolder.manager!!.listeners as ArrayList<ChannelHolder>).size == 0) {
            val manager = ChannelHolder.manager!!
            manager.release()
            (manager.audioManager as AudioManager?)!!.unregisterAudioDeviceCallback(manager.deviceCallback as DeviceCallback?)
            manager.context = null
            manager.audioManager = null
            ChannelHolder.manager = null
        }
        h.channel = null
        holder = null
        instances.remove(this)
    }


    override fun onMethodCall(call: o, result: q_2) {

        val arguments = call.b as List<*>

        when (call.a) {

            H4951928d._se_v1("").intern() -> {
                lastArguments = arguments[0] as Map<*, *>?
                (result as L5.r_2).success(null)
                val args = arrayOf<Any>(lastArguments!!)
                for (instance in instances) {
                    instance.channel!!.a(H4951928d._se_v1("").intern(), args.toMutableList(), null)
                }
            }

            H4951928d._se_v1("").intern() -> {
                (result as L5.r_2).success(lastArguments)
            }

            else -> (result as L5.r_2).a()
        }
    }


}
