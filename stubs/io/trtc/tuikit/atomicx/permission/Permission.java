// Stand-in for the TUIKit AtomicX permission Flutter plugin: answers whether the permissions named in the call are granted.
package io.trtc.tuikit.atomicx.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class Permission {
    private final Context context;

    public Permission(Context context) {
        this.context = context;
    }

    public static void a(Permission permission, MethodCall call, MethodChannel.Result result) {
        boolean granted = true;
        if (call.arguments instanceof List) {
            for (Object name : (List<?>) call.arguments) {
                granted &= permission.context.checkSelfPermission(String.valueOf(name)) == PackageManager.PERMISSION_GRANTED;
            }
        }
        result.success(granted);
    }
}
