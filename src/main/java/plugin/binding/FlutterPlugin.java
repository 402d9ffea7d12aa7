package plugin.binding;

public interface FlutterPlugin extends io.flutter.embedding.engine.plugins.FlutterPlugin {
}
