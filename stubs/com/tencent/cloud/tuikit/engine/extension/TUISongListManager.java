// Stand-in for the TUIRoomEngine SDK's song list manager API (native room engine).
package com.tencent.cloud.tuikit.engine.extension;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.List;

/**
 * Only the API's shapes are kept here: every operation is abstract and Observer declares no
 * callbacks, so nothing adds, plays or lists songs.
 */
public abstract class TUISongListManager {
    public static class SongInfo {
        public String songId;
        public String songName;
        public String artistName;
        public int duration;
        public String coverUrl;
        public TUIRoomDefine.UserInfo requester;
    }

    public static class SongListResult {
        public String cursor;
        public int totalCount;
        public List<SongInfo> songList;
    }

    public interface SongListCallback {
        void onSuccess(SongListResult result);

        void onError(TUICommonDefine.Error error, String message);
    }

    public interface Observer {
    }

    public abstract void addSong(List<SongInfo> songList, TUIRoomDefine.ActionCallback callback);

    public abstract void removeSong(List<String> songIdList, TUIRoomDefine.ActionCallback callback);

    public abstract void playNextSong(TUIRoomDefine.ActionCallback callback);

    public abstract void setNextSong(String songId, TUIRoomDefine.ActionCallback callback);

    public abstract void getPlayedList(String cursor, int count, SongListCallback callback);

    public abstract void getWaitingList(String cursor, int count, SongListCallback callback);

    public abstract void addObserver(Observer observer);

    public abstract void removeObserver(Observer observer);
}
