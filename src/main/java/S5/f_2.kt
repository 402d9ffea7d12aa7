/*
 * Flutter plugin whose attach and detach callbacks are empty, so attaching it sets up nothing.
 */
package S5

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import plugin.binding.FlutterPlugin

class f_2 : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }
}
