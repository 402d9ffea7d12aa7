// Stand-in for the TUIRoomEngine SDK (native room engine): live battles, kept by the room stand-in and answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import com.tencent.cloud.tuikit.engine.room.RoomCalls;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.List;

public class TUILiveBattleManagerImpl {
    public static void g(TUILiveBattleManagerImpl manager, String battleId, List<String> userIds, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, battleId, userIds);
    }

    public static void f(TUILiveBattleManagerImpl manager) {
        RoomCalls.record(manager);
    }
}
