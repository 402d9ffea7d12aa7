/*
 * Flutter plugin interface that turns the engine's attach and detach callbacks into overloads
 * taking a PluginBinding; both overloads do nothing by default. The static binding method builds
 * that PluginBinding from the Flutter binding's context, messenger, engine and platform view
 * registry. It passes null in the fourth slot and the Flutter binding itself last.
 */
package plugin.binding;

public interface FlutterPlugin extends io.flutter.embedding.engine.plugins.FlutterPlugin {
    default void onAttachedToEngine(PluginBinding binding) {
    }

    default void onDetachedFromEngine(PluginBinding binding) {
    }

    @Override
    default void onAttachedToEngine(FlutterPluginBinding binding) {
        onAttachedToEngine(binding(binding));
    }

    @Override
    default void onDetachedFromEngine(FlutterPluginBinding binding) {
        onDetachedFromEngine(binding(binding));
    }

    static PluginBinding binding(FlutterPluginBinding binding) {
        return new PluginBinding(binding.getApplicationContext(), binding.getBinaryMessenger(), binding.getFlutterEngine(),
                null, binding.getPlatformViewRegistry(), binding);
    }
}
