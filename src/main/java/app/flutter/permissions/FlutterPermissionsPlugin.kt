/*
 * A Flutter plugin that sends method calls on a channel to a ChannelDispatcher and links a
 * PermissionResultHandler to the current activity so it receives permission results. Attaching to
 * the engine creates the handler, the dispatcher and the channel. Attaching to an activity gives
 * the handler that activity and registers it as a listener. The detach methods reverse each step.
 */
package app.flutter.permissions

import dispatch.ChannelDispatcher

import plugin.binding.FlutterPlugin
import plugin.binding.PluginBinding

import activity.ActivityAware
import activity.ActivityPluginBinding

import messaging.MethodChannel

import handlers.MethodCallHandler

import android.app.Activity

import apkmanager.stringen.v1.StringDecoder as H4951928d

import app.permission.PermissionResultHandler

import java.util.concurrent.ConcurrentHashMap

class FlutterPermissionsPlugin : FlutterPlugin, ActivityAware {

    var channel: MethodChannel? = null

    var delegate: PermissionResultHandler? = null

    var dispatcher: ChannelDispatcher? = null

    var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding

        // delegate is set only in onAttachedToEngine. If that has not run yet, the binding is
        // stored but no listener is registered.
        delegate?.let {
            val activity = binding.activity

            it.activity = activity as Activity

            binding.addRequestPermissionsResultListener(it)
        }
    }

    override fun onAttachedToEngine(binding: PluginBinding) {
        val handler = PermissionResultHandler()

        delegate = handler

        val messenger = binding.messenger
        val context = binding.context

        val disp = ChannelDispatcher(handler, messenger, context)

        dispatcher = disp

        channel = MethodChannel(
            messenger,
            H4951928d._se_v1("").intern()
        ).apply { setHandler(disp) }
    }

    /**
     * Clears the handler's activity and removes its listener. Nulling activityBinding makes a
     * second call do nothing.
     */
    override fun onDetachedFromActivity() {
        delegate?.let {
            it.activity = null

            activityBinding
                ?.let { that ->
                    that.removeRequestPermissionsResultListener(it)
                }
        }

        activityBinding = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onDetachedFromEngine(binding: PluginBinding) {
        channel?.setHandler(null)
        channel = null

        // Unregisters each handler in the dispatcher's map by its key, then empties the map so
        // nothing stays registered after the engine is gone.
        dispatcher?.let {
            it.handlers
                .let { that ->
                    that as ConcurrentHashMap<String, MethodCallHandler>
                }.apply {
                    forEach { (type, handler) ->
                        it.unregister(
                            handler,
                            type,
                            null
                        )
                    }

                    clear()
                }
        }

        dispatcher = null
    }

    /**
     * Detaching before attaching keeps the listener from being registered twice on the same
     * binding.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onDetachedFromActivity()
        onAttachedToActivity(binding)
    }

}
