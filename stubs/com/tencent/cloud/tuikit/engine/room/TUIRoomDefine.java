// Stand-in for the TUIRoomEngine SDK (native room engine): the callback types the app hands to it.
package com.tencent.cloud.tuikit.engine.room;

public class TUIRoomDefine {
    public interface JsonAPIResponseCallback {
        void onResponse(String jsonData);
    }
}
