/*
 * A Flutter plugin that answers one method on one channel with a fixed prefix followed by the
 * device's Android release string. Every other method name gets notImplemented.
 */
package device.version

import android.os.Build
import apkmanager.stringen.v1.StringDecoder
import method.channel.MethodCall
import method.channel.MethodCallHandler
import method.channel.MethodChannel
import method.channel.Result
import plugin.binding.FlutterPlugin
import plugin.binding.FlutterPluginBinding

class AndroidVersionPlugin : FlutterPlugin, MethodCallHandler {
    lateinit var channel : MethodChannel
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        // The channel is created here, before any call can arrive. onDetachedFromEngine reads it,
        // and reading the lateinit field before this runs would throw.
        val intern = StringDecoder._se_v1("").intern()
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, intern)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        val intern = StringDecoder._se_v1("").intern()
        if (call.method != intern) {
            result.notImplemented()
            return
        }
        val intern1 = StringDecoder._se_v1("").intern()
        // On a device running release 14, the reply is the prefix followed directly by 14.
        result.success("$intern1${Build.VERSION.RELEASE}")
    }
}
