// Stand-in for the TUIRoomEngine SDK (native room engine): the answer callback of its JSON API bridge.
package com.tencent.cloud.tuikit.engine.impl.pipelinebridge;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

public class TUIPipelineBridgeDefine {
    public interface APICallRespondCallback {
        void onCallback(TUICommonDefine.Error error, String requestId, String callBackJson);
    }
}
