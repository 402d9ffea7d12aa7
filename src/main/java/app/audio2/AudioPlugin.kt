/*
 * Flutter plugin that opens two method channels for each attached engine. The plugin itself
 * handles one, and a ChannelHolder handles the other; that holder is registered as a listener on
 * one ActivityBindingImpl shared by all engines. The first attach creates the manager, and it is
 * torn down when a detach leaves it with no listeners. Calls on the plugin's own channel either
 * store arguments in the static lastArguments and rebroadcast them to every attached instance, or
 * return the stored value.
 */
package app.audio2

import app.ui.ActivityBindingImpl
import apkmanager.stringen.v1.StringDecoder as H4951928d
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class AudioPlugin : FlutterPlugin, MethodCallHandler {

    companion object {
        /**
         * Shared by all engines; it stays null until the first store call.
         */
        var lastArguments : Map<*, *>? = null
        /**
         * Every attached plugin. The broadcast loop uses each entry's channel, so a plugin must be
         * removed here on detach.
         */
        val instances = mutableListOf<AudioPlugin>()
    }

    var channel: MethodChannel? = null
    var holder: ChannelHolder? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        channel = MethodChannel(messenger, H4951928d._se_v1("").intern())
        channel!!.setMethodCallHandler(this)
        val context = binding.applicationContext
        val h = ChannelHolder()
        // The shared manager is created by the first attached engine
        if (ChannelHolder.manager == null) {
            ChannelHolder.manager = ActivityBindingImpl(context, 6)
        }
        h.channel = MethodChannel(messenger, H4951928d._se_v1("").intern())
        ChannelHolder.manager!!.listeners.add(h)
        h.channel!!.setMethodCallHandler(h)
        holder = h
        instances.add(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Requires an earlier onAttachedToEngine on this instance.
        channel!!.setMethodCallHandler(null)
        channel = null
        val h = holder!!
        h.channel!!.setMethodCallHandler(null)
        ChannelHolder.manager!!.listeners.remove(h)
        // The last detached engine releases the shared manager
        if (ChannelHolder.manager!!.listeners.size == 0) {
            val manager = ChannelHolder.manager!!
            manager.release()
            // Release and callback unregistration come before the references are nulled, because
            // both need audioManager.
            manager.audioManager!!.unregisterAudioDeviceCallback(manager.deviceCallback)
            manager.context = null
            manager.audioManager = null
            ChannelHolder.manager = null
        }
        h.channel = null
        holder = null
        instances.remove(this)
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        val arguments = call.arguments as List<*>

        when (call.method) {

            H4951928d._se_v1("").intern() -> {
                lastArguments = arguments[0] as Map<*, *>?
                result.success(null)
                // The caller gets success before the broadcast. The broadcast also goes back out
                // on this instance's own channel.
                val args = arrayOf<Any>(lastArguments!!)
                for (instance in instances) {
                    instance.channel!!.invokeMethod(H4951928d._se_v1("").intern(), args.toMutableList(), null)
                }
            }

            H4951928d._se_v1("").intern() -> {
                result.success(lastArguments)
            }

            else -> result.notImplemented()
        }
    }


}
