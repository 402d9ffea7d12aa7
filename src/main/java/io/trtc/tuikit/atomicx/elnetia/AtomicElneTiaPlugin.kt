/*
 * Flutter plugin that opens the album picker from Dart. Attaching keeps the application context
 * and sets this object as the handler on a method channel; detaching removes the handler.
 * onMethodCall accepts a single method name, builds an ElneTiaConfig from the argument map through
 * a, and passes it to a new ElneTiaHandler, which replies through result later. Any other method
 * gets notImplemented.
 */
package io.trtc.tuikit.atomicx.elnetia

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage

class AtomicElneTiaPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * This is lateinit, so calling onDetachedFromEngine before onAttachedToEngine throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel
    lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, StringDecoder._se_v1("").intern())
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != StringDecoder._se_v1("").intern()) {
            result.notImplemented()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val arguments = call.arguments as? Map<Any?, Any?> ?: emptyMap()
        ElneTiaHandler(context, result).open(a(this, arguments))
    }

    companion object {
        @JvmStatic
        fun a(plugin: AtomicElneTiaPlugin, arguments: Map<Any?, Any?>): ElneTiaConfig {
            val config = ElneTiaConfig()
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.mediaFilter = ElneTiaMediaFilter.entries.getOrElse(it) { ElneTiaMediaFilter.ALL } }
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.maxSelectionCount = it }
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.itemsPerRow = it }
            (arguments[StringDecoder._se_v1("").intern()] as? Boolean)?.let { config.showsCameraItem = it }
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.style = ElneTiaStyle.entries.getOrElse(it) { ElneTiaStyle.LIKE_WECHAT } }
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.language = ElneTiaCoreLanguage.Language.entries.getOrNull(it) }
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.compressQuality = CompressQuality.entries.getOrElse(it) { CompressQuality.STANDARD } }
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.maxVideoDurationInSeconds = it }
            (arguments[StringDecoder._se_v1("").intern()] as? Int)?.let { config.maxOutputFileSizeInMB = it }
            return config
        }
    }
}
