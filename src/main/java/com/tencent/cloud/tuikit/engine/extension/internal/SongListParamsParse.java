package com.tencent.cloud.tuikit.engine.extension.internal;

import apkmanager.stringen.v1.H4951928d;

import com.tencent.cloud.tuikit.engine.extension.TUISongListManager;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.liteav.base.util.LiteavLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListParamsParse {
    private static final String TAG = "";

    public static JSONArray songListToJsonArray(List<TUISongListManager.SongInfo> songList) {
        JSONArray array = new JSONArray();
        try {
            if (songList != null) {
                for (TUISongListManager.SongInfo song : songList) {
                    JSONObject songJson = songInfoToJson(song);
                    array.put(songJson);
                }
            }
        } catch (Exception e) {
            LiteavLog.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e);
        }
        return array;
    }

    public static JSONArray stringListToJsonArray(List<String> stringList) {
        JSONArray array = new JSONArray();
        if (stringList != null) {
            for (String item : stringList) {
                array.put(item != null ? item : "");
            }
        }
        return array;
    }

    public static JSONObject songInfoToJson(TUISongListManager.SongInfo songInfo) {
        JSONObject json = new JSONObject();
        try {
            if (songInfo == null) {
                return json;
            }
            json.put(H4951928d._se_v1("").intern(), songInfo.songId != null ? songInfo.songId : "");
            json.put(H4951928d._se_v1("").intern(), songInfo.songName != null ? songInfo.songName : "");
            json.put(H4951928d._se_v1("").intern(), songInfo.artistName != null ? songInfo.artistName : "");
            json.put(H4951928d._se_v1("").intern(), songInfo.duration);
            json.put(H4951928d._se_v1("").intern(), songInfo.coverUrl != null ? songInfo.coverUrl : "");
            json.put(H4951928d._se_v1("").intern(), userInfoToJson(songInfo.requester));
        } catch (JSONException e) {
            LiteavLog.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e);
        }
        return json;
    }

    public static JSONObject userInfoToJson(TUIRoomDefine.UserInfo userInfo) {
        JSONObject json = new JSONObject();
        try {
            if (userInfo == null) {
                return json;
            }
            json.put(H4951928d._se_v1("").intern(), userInfo.userId != null ? userInfo.userId : "");
            json.put(H4951928d._se_v1("").intern(), userInfo.userName != null ? userInfo.userName : "");
            json.put(H4951928d._se_v1("").intern(), userInfo.avatarUrl != null ? userInfo.avatarUrl : "");
        } catch (JSONException e) {
            LiteavLog.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e);
        }
        return json;
    }

    public static TUISongListManager.SongInfo jsonToSongInfo(JSONObject json) {
        TUISongListManager.SongInfo songInfo = new TUISongListManager.SongInfo();
        if (json == null) {
            return songInfo;
        }
        try {
            songInfo.songId = json.optString(H4951928d._se_v1("").intern(), "");
            songInfo.songName = json.optString(H4951928d._se_v1("").intern(), "");
            songInfo.artistName = json.optString(H4951928d._se_v1("").intern(), "");
            songInfo.duration = json.optInt(H4951928d._se_v1("").intern(), 0);
            songInfo.coverUrl = json.optString(H4951928d._se_v1("").intern(), "");
            songInfo.requester = jsonToUserInfo(json.optJSONObject(H4951928d._se_v1("").intern()));
        } catch (Exception e) {
            LiteavLog.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e);
        }
        return songInfo;
    }

    public static TUIRoomDefine.UserInfo jsonToUserInfo(JSONObject json) {
        TUIRoomDefine.UserInfo userInfo = new TUIRoomDefine.UserInfo();
        if (json == null) {
            return userInfo;
        }
        try {
            userInfo.userId = json.optString(H4951928d._se_v1("").intern(), "");
            userInfo.userName = json.optString(H4951928d._se_v1("").intern(), "");
            userInfo.avatarUrl = json.optString(H4951928d._se_v1("").intern(), "");
        } catch (Exception e) {
            LiteavLog.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e);
        }
        return userInfo;
    }

    public static TUISongListManager.SongListResult jsonToSongListResult(JSONObject json) {
        TUISongListManager.SongListResult result = new TUISongListManager.SongListResult();
        if (json != null) {
            try {
                result.cursor = json.optString(H4951928d._se_v1("").intern(), "");
                result.totalCount = json.optInt(H4951928d._se_v1("").intern(), 0);
                JSONArray songListArray = json.optJSONArray(H4951928d._se_v1("").intern());
                result.songList = new ArrayList<>();
                if (songListArray != null) {
                    for (int i = 0; i < songListArray.length(); i++) {
                        JSONObject songJson = songListArray.getJSONObject(i);
                        result.songList.add(jsonToSongInfo(songJson));
                    }
                }
            } catch (Exception e) {
                LiteavLog.e(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern() + e);
            }
        }
        return result;
    }
}
