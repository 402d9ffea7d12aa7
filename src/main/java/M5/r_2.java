package M5;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class r_2 extends MethodChannel {
    public r_2(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public final void b(p handler) {
        setMethodCallHandler(handler);
    }

    public final void a(String method, Object arguments, MethodChannel.Result callback) {
        invokeMethod(method, arguments, callback);
    }
}
