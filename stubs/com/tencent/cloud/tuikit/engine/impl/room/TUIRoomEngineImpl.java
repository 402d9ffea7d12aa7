// Stand-in for the TUIRoomEngine SDK (native room engine): the engine's operations, kept by the room stand-in and answered at once.
package com.tencent.cloud.tuikit.engine.impl.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.common.TUIVideoView;
import com.tencent.cloud.tuikit.engine.room.RoomCalls;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Methods taking an ActionCallback report success at once; q0, s, H, y and z keep their callbacks
 * without calling them, so no engine answer or error ever arrives.
 */
public class TUIRoomEngineImpl {
    /**
     * Only callBackJson is passed on; error and requestId are dropped, so a FAILED call looks like
     * a normal response.
     */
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

    /**
     * The response is the request JSON echoed back, not an engine reply.
     */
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

    /**
     * onPlaying fires at once for the user, though no stream is played.
     */
    public static void n(TUIRoomEngineImpl engine, String userId, TUIRoomDefine.VideoStreamType type, TUIRoomDefine.PlayCallback callback) {
        RoomCalls.record(engine, userId, type);
        if (callback != null) {
            callback.onPlaying(userId);
        }
    }

    public static void x(TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback);
    }

    public static void K(TUIRoomEngineImpl engine, TUIRoomDefine.SeatMode mode, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, mode);
    }

    public static void c0(TUIRoomEngineImpl engine, TUIRoomDefine.RoomInfo info, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, info);
    }

    public static void w0(TUIRoomEngineImpl engine, HashMap<?, ?> info, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, info);
    }

    public static void b(TUIRoomEngineImpl engine, TUIRoomDefine.AudioQuality quality, TUIRoomDefine.ActionCallback callback) {
        RoomCalls.answer(callback, engine, quality);
    }

    public static void u0(TUIRoomEngineImpl engine, TUIRoomDefine.VideoStreamType type, TUIRoomDefine.RoomVideoEncoderParams params) {
        RoomCalls.record(engine, type, params);
    }

    public static void q0(TUIRoomEngineImpl engine, ArrayList<?> arguments, TUIRoomDefine.ExperimentalAPIResponseCallback callback) {
        RoomCalls.record(engine, arguments, callback);
    }

    public static void s(TUIRoomEngineImpl engine, TUIRoomDefine.RoomCustomMessage message, TUIRoomDefine.SendCustomMessageCallback callback) {
        RoomCalls.record(engine, message, callback);
    }

    public static void H(TUIRoomEngineImpl engine, TUIRoomDefine.UserSearchParam param, TUIRoomDefine.UserSearchCallback callback) {
        RoomCalls.record(engine, param, callback);
    }

    public static void y(TUIRoomEngineImpl engine, String userId, TUIRoomDefine.GetUserInfoCallback callback) {
        RoomCalls.record(engine, userId, callback);
    }

    public static void z(TUIRoomEngineImpl engine, TUIRoomDefine.RoomTextMessage message, TUIRoomDefine.SendTextMessageCallback callback) {
        RoomCalls.record(engine, message, callback);
    }

    public static void W(TUIRoomEngineImpl engine, TUIRoomDefine.VideoStreamType type, TUIRoomDefine.ResolutionMode mode) {
        RoomCalls.record(engine, type, mode);
    }

    public static void t(TUIRoomEngineImpl engine, String userId, TUIRoomDefine.VideoStreamType type) {
        RoomCalls.record(engine, userId, type);
    }

    public static void L(TUIRoomEngineImpl engine, TUIRoomDefine.VideoStreamType type, TUIVideoView view) {
        RoomCalls.record(engine, type, view);
    }
}
