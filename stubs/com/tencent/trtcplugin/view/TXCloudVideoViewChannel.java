// Stand-in for the tencent_trtc_cloud Flutter plugin's video view channel (TRTC native renderer): it keeps the calls made on the view.
package com.tencent.trtcplugin.view;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class TXCloudVideoViewChannel {
    private final List<MethodCall> calls = new ArrayList<>();

    public static void a(TXCloudVideoViewChannel channel, MethodCall call, MethodChannel.Result result) {
        synchronized (channel.calls) {
            channel.calls.add(call);
        }
        result.success(null);
    }

    public List<MethodCall> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
