// Stand-in for the TUIRoomEngine SDK's native pipeline bridge: it queues each API call (method, JSON parameters,
// callback) until the engine side answers it; no room server is reached.
package com.tencent.cloud.tuikit.engine.impl.pipelinebridge;

import java.util.ArrayDeque;
import java.util.Deque;

public class TUIPipelineBridge {
    public static final class Call {
        public final String method;
        public final String jsonParams;
        public final TUIPipelineBridgeDefine.APICallRespondCallback callback;

        Call(String method, String jsonParams, TUIPipelineBridgeDefine.APICallRespondCallback callback) {
            this.method = method;
            this.jsonParams = jsonParams;
            this.callback = callback;
        }
    }

    private final Deque<Call> pending = new ArrayDeque<>();

    public synchronized void callAPI(String method, String jsonParams,
        TUIPipelineBridgeDefine.APICallRespondCallback callback) {
        pending.add(new Call(method, jsonParams, callback));
    }

    public synchronized Call takeCall() {
        return pending.poll();
    }
}
