// Stand-in for the TUIRoomEngine SDK (native room engine): the conference list, kept by the room stand-in and answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager;
import com.tencent.cloud.tuikit.engine.room.RoomCalls;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.List;

/**
 * Four calls record and report success at once; f only records, never calling its
 * FetchConferenceInfoCallback. No server is reached.
 */
public class TUIConferenceListManagerImpl {
    public static void g(TUIConferenceListManagerImpl manager, String roomId, String text, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, roomId, text);
    }

    public static void h(TUIConferenceListManagerImpl manager, TUIConferenceListManager.ConferenceInfo info, List<String> userIds, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, info, userIds);
    }

    public static void l(TUIConferenceListManagerImpl manager, String roomId, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, roomId);
    }

    public static void i(TUIConferenceListManagerImpl manager, TUIConferenceListManager.ConferenceInfo info, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, info);
    }

    public static void f(TUIConferenceListManagerImpl manager, String roomId, TUIConferenceListManager.FetchConferenceInfoCallback callback) {
        RoomCalls.record(manager, roomId, callback);
    }
}
