/*
 * Flutter plugin that passes itself and the engine's binary messenger to e_2.Q on attach, and
 * passes null on detach; it exposes no session.
 */
package W5

import com.bumptech.glide.e_2
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import plugin.binding.FlutterPlugin

class e0_2 : FlutterPlugin, BridgeHolder {
    override val session: BridgeHolder.Session? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        e_2.Q(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        e_2.Q(binding.binaryMessenger, null)
    }

    /**
     * Every index throws UnsupportedOperationException with the index as its message, e.g. index 3
     * gives "3".
     */
    override fun call(index: Int, args: List<Any?>): Any? = throw UnsupportedOperationException(index.toString())
}
