// Stand-in for the TUIRoomEngine SDK (native room engine): the engine's operations, kept by the room stand-in and answered at once.
package com.tencent.cloud.tuikit.engine.impl.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.room.RoomCalls;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.HashMap;

public class TUIRoomEngineImpl {
    public static void a0(TUIRoomDefine.JsonAPIResponseCallback callback, TUICommonDefine.Error error, String requestId, String callBackJson) {
        if (callback != null) {
            callback.onResponse(callBackJson);
        }
    }

    public static void I(TUICommonDefine.Error error, String message, String data) {
        RoomCalls.record(error, message, data);
    }

    public static void r0(TUIRoomEngineImpl engine, String userId, TUIRoomDefine.MediaDevice device, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, userId, device);
    }

    public static void C(TUIRoomEngineImpl engine, String api, String json, TUIRoomDefine.JsonAPIResponseCallback callback) {
        RoomCalls.record(engine, api, json);
        if (callback != null) {
            callback.onResponse(json);
        }
    }

    public static void h(TUIRoomEngineImpl engine, String userId, TUIRoomDefine.Role role, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, userId, role);
    }

    public static void T(TUIRoomEngineImpl engine, String userId, HashMap<String, Object> info, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, userId, info);
    }

    public static void k0(TUIRoomEngineImpl engine, String userId, TUIRoomDefine.VideoStreamType type, TUIVideoView view) {
        RoomCalls.record(engine, userId, type, view);
    }

    public static void v(TUIRoomEngineImpl engine, String userId, String text, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, userId, text);
    }

    public static void n(TUIRoomEngineImpl engine, String userId, TUIRoomDefine.VideoStreamType type, TUIRoomDefine.PlayCallback callback) {
        RoomCalls.record(engine, userId, type);
        if (callback != null) {
            callback.onPlaying(userId);
        }
    }

    public static void x(TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback);
    }
}
