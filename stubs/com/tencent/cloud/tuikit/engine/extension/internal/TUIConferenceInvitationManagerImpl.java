// Stand-in for the TUIRoomEngine SDK (native room engine): conference invitations, kept by the room stand-in and answered at once.
package com.tencent.cloud.tuikit.engine.extension.internal;

import com.tencent.cloud.tuikit.engine.extension.TUIConferenceInvitationManager;
import com.tencent.cloud.tuikit.engine.room.RoomCalls;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.List;

/**
 * Each call is recorded and reports success at once, so no invitation is sent or refused.
 */
public class TUIConferenceInvitationManagerImpl {
    public static void h(TUIConferenceInvitationManagerImpl manager, String roomId, List<String> userIds, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, roomId, userIds);
    }

    public static void b(TUIConferenceInvitationManagerImpl manager, String roomId, TUIConferenceInvitationManager.RejectedReason reason, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, roomId, reason);
    }

    public static void g(TUIConferenceInvitationManagerImpl manager, String roomId, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, manager, roomId);
    }
}
