// Stand-in for the tencent_trtc_cloud Flutter plugin (TRTC native engine): it keeps the calls handed to it; no TRTC server is reached.
package com.tencent.trtcplugin.trtc;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class TRTCCloudManager {
    private final List<MethodCall> calls = new ArrayList<>();

    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        synchronized (calls) {
            calls.add(call);
        }
        result.success(null);
    }

    public List<MethodCall> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
