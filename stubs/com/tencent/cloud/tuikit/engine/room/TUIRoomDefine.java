// Stand-in for the TUIRoomEngine SDK's room definitions (native room engine).
package com.tencent.cloud.tuikit.engine.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

public class TUIRoomDefine {
    public interface ActionCallback {
        void onSuccess();

        void onError(TUICommonDefine.Error error, String message);
    }

    public static class UserInfo {
        public String userId;
        public String userName;
        public String avatarUrl;
    }

    public static class SeatFullInfo {
        public int seatIndex;
        public String userId;
    }
}
