package io.flutter.plugins.sharedpreferences

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import plugin.binding.FlutterPlugin

class O_2 : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }
}
