// Stand-in for the TUIRoomEngine SDK's pipeline bridge definitions (native room engine).
package com.tencent.cloud.tuikit.engine.impl.pipelinebridge;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

public class TUIPipelineBridgeDefine {
    public interface APICallRespondCallback {
        void onResponse(TUICommonDefine.Error error, String message, String data);
    }
}
