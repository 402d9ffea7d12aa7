/*
 * Flutter plugin entry for preferences. Attaching builds a PluginBridge from the engine's
 * messenger and application context. Detaching calls MessagesAsync.setUp with a null api, which
 * clears the channel handlers.
 */
package io.flutter.plugins.sharedpreferences

import apkmanager.stringen.v1.StringDecoder
import app.plugins.PluginBridge
import app.support.PluginHelpers
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import plugin.binding.FlutterPlugin

class SharedPreferencesPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        PluginBridge(binding.binaryMessenger, binding.applicationContext, PluginHelpers(5))
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        MessagesAsync.setUp(binding.binaryMessenger, null, StringDecoder._se_v1("").intern())
    }
}
