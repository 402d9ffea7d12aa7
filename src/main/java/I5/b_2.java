package I5;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public final class b_2 {
    public final Context a;
    public final BinaryMessenger c;

    public b_2(FlutterPlugin.FlutterPluginBinding binding) {
        this.a = binding.getApplicationContext();
        this.c = binding.getBinaryMessenger();
    }
}
