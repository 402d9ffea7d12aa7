// Stand-in for the Flutter engine embedding (host program): the engine's platform channel; Dart's
// SystemNavigator.pop reaches the handler's popSystemNavigator().
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public class PlatformChannel {
    public final MethodChannel channel;
    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, "flutter/platform");
        channel.setMethodCallHandler((call, result) -> {
            PlatformMessageHandler handler = platformMessageHandler;
            // Only SystemNavigator.pop is answered here. Flutter's platform channel also handles
            // clipboard, system chrome, haptic and other calls, which this stub reports as not
            // implemented.
            if (handler != null && "SystemNavigator.pop".equals(call.method)) {
                handler.popSystemNavigator();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler platformMessageHandler) {
        this.platformMessageHandler = platformMessageHandler;
    }

    public interface PlatformMessageHandler {
        void popSystemNavigator();
    }
}
