// Stand-in for the TUIKit AtomicX device_info Flutter plugin: answers with the device's build fields.
package io.trtc.tuikit.atomicx.device_info;

import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class Device {
    public void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        List<Object> info = new ArrayList<>();
        info.add(Build.MANUFACTURER);
        info.add(Build.MODEL);
        info.add(Build.VERSION.RELEASE);
        info.add(Build.VERSION.SDK_INT);
        result.success(info);
    }
}
