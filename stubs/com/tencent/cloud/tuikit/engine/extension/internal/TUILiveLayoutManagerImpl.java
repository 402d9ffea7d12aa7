// Stand-in for the TUIRoomEngine SDK (native room engine): the live seat layout, kept by the room stand-in and answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import com.tencent.cloud.tuikit.engine.room.RoomCalls;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class TUILiveLayoutManagerImpl {
    public static void b(TUILiveLayoutManagerImpl manager, String roomId, String layout, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, roomId, layout);
    }

    public static void a(TUILiveLayoutManagerImpl manager) {
        RoomCalls.record(manager);
    }
}
