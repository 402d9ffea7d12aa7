// Stand-in for the TUIRoomEngine SDK (native room engine): hands a JSON API answer to the caller's callback.
package com.tencent.cloud.tuikit.engine.impl.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUIRoomEngineImpl {
    public static void a0(TUIRoomDefine.JsonAPIResponseCallback callback, TUICommonDefine.Error error, String requestId, String callBackJson) {
        if (callback != null) {
            callback.onResponse(callBackJson);
        }
    }
}
