package M5;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface p extends MethodChannel.MethodCallHandler {
    void onMethodCall(o call, q_2 result);

    @Override
    default void onMethodCall(MethodCall call, MethodChannel.Result result) {
        onMethodCall(new o(call.method, call.arguments), new L5.r_2(result));
    }
}
