// Stand-in for the TUIRoomEngine SDK (native room engine): the callback and value types the app hands to it.
package com.tencent.cloud.tuikit.engine.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

/**
 * The enums here have no constants, and most classes and callbacks have no fields or methods,
 * unlike the TUIRoomEngine SDK's, where each carries its values and members.
 */
public class TUIRoomDefine {
    public interface JsonAPIResponseCallback {
        void onResponse(String jsonData);
    }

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

    public interface PlayCallback {
        void onPlaying(String userId);
    }

    public enum MediaDevice {
    }

    public enum Role {
    }

    public enum VideoStreamType {
    }

    public enum SeatMode {
    }

    public enum AudioQuality {
    }

    public enum ResolutionMode {
    }

    public static class RoomInfo {
    }

    public static class RoomVideoEncoderParams {
    }

    public static class RoomCustomMessage {
    }

    public static class RoomTextMessage {
    }

    public static class UserSearchParam {
    }

    public interface ExperimentalAPIResponseCallback {
    }

    public interface SendCustomMessageCallback {
    }

    public interface SendTextMessageCallback {
    }

    public interface UserSearchCallback {
    }

    public interface GetUserInfoCallback {
    }
}
