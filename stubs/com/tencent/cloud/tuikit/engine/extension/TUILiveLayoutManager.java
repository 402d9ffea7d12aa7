// Stand-in for the TUIRoomEngine SDK's live layout manager types (native room engine).
package com.tencent.cloud.tuikit.engine.extension;

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.List;

public abstract class TUILiveLayoutManager {
    public static class SeatLayout {
        public int templateId;
        public int canvasWidth;
        public int canvasHeight;
        public List<TUIRoomDefine.SeatFullInfo> seatList;
    }
}
