/*
 * Converts song-list data between Java objects and org.json values in both directions. Songs and
 * their requesting users become JSON objects for outgoing calls, and JSON replies are turned back
 * into SongInfo, UserInfo and SongListResult objects. Nested values go through the matching
 * helper: a song's requester uses the user helpers, and each element of a result's song array uses
 * the song helper. Null Java strings are written as empty strings, and missing JSON keys are read
 * back as empty strings or zero. A failure is logged, and the partly built value is returned
 * instead of an exception.
 */
package com.tencent.cloud.tuikit.engine.extension.internal;

import apkmanager.stringen.v1.StringDecoder;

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

    /**
     * Builds one JSON object per song, in list order. A null list gives an empty array, and a null
     * element becomes an empty object through songInfoToJson. If an exception is raised partway
     * through, it is logged and the array keeps only the songs added before it.
     */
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
            LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return array;
    }

    /**
     * A null list yields an empty array. Null items are stored as "" so the output keeps the
     * input's length and positions; for example, ["a", null] becomes ["a", ""].
     */
    public static JSONArray stringListToJsonArray(List<String> stringList) {
        JSONArray array = new JSONArray();
        if (stringList != null) {
            for (String item : stringList) {
                array.put(item != null ? item : "");
            }
        }
        return array;
    }

    /**
     * A null song returns an empty object. Otherwise every string field is written as "" when
     * null, so each key is present in the output.
     */
    public static JSONObject songInfoToJson(TUISongListManager.SongInfo songInfo) {
        JSONObject json = new JSONObject();
        try {
            if (songInfo == null) {
                return json;
            }
            json.put(StringDecoder._se_v1("").intern(), songInfo.songId != null ? songInfo.songId : "");
            json.put(StringDecoder._se_v1("").intern(), songInfo.songName != null ? songInfo.songName : "");
            json.put(StringDecoder._se_v1("").intern(), songInfo.artistName != null ? songInfo.artistName : "");
            // Duration is a primitive and is written as-is, with no null substitution.
            json.put(StringDecoder._se_v1("").intern(), songInfo.duration);
            json.put(StringDecoder._se_v1("").intern(), songInfo.coverUrl != null ? songInfo.coverUrl : "");
            // The requester is nested as an object; a null requester becomes an empty object, not
            // a missing key.
            json.put(StringDecoder._se_v1("").intern(), userInfoToJson(songInfo.requester));
        } catch (JSONException e) {
            LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return json;
    }

    /**
     * Uses the same pattern as songInfoToJson for the three user fields. A null user gives an
     * empty object, and null strings become "".
     */
    public static JSONObject userInfoToJson(TUIRoomDefine.UserInfo userInfo) {
        JSONObject json = new JSONObject();
        try {
            if (userInfo == null) {
                return json;
            }
            json.put(StringDecoder._se_v1("").intern(), userInfo.userId != null ? userInfo.userId : "");
            json.put(StringDecoder._se_v1("").intern(), userInfo.userName != null ? userInfo.userName : "");
            json.put(StringDecoder._se_v1("").intern(), userInfo.avatarUrl != null ? userInfo.avatarUrl : "");
        } catch (JSONException e) {
            LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return json;
    }

    /**
     * Never returns null. For null JSON it returns a freshly constructed SongInfo with the class's
     * default field values. optString and optInt fall back to "" and 0 for absent keys, so {}
     * yields an empty ID, name, artist and cover with duration 0.
     */
    public static TUISongListManager.SongInfo jsonToSongInfo(JSONObject json) {
        TUISongListManager.SongInfo songInfo = new TUISongListManager.SongInfo();
        if (json == null) {
            return songInfo;
        }
        try {
            songInfo.songId = json.optString(StringDecoder._se_v1("").intern(), "");
            songInfo.songName = json.optString(StringDecoder._se_v1("").intern(), "");
            songInfo.artistName = json.optString(StringDecoder._se_v1("").intern(), "");
            songInfo.duration = json.optInt(StringDecoder._se_v1("").intern(), 0);
            songInfo.coverUrl = json.optString(StringDecoder._se_v1("").intern(), "");
            // optJSONObject gives null when the key is absent or not an object, and jsonToUserInfo
            // turns that null into a default UserInfo. So requester is never left null once this
            // line runs.
            songInfo.requester = jsonToUserInfo(json.optJSONObject(StringDecoder._se_v1("").intern()));
        } catch (Exception e) {
            LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return songInfo;
    }

    /**
     * Mirrors jsonToSongInfo for users. Null JSON returns a default UserInfo, and absent keys
     * become "".
     */
    public static TUIRoomDefine.UserInfo jsonToUserInfo(JSONObject json) {
        TUIRoomDefine.UserInfo userInfo = new TUIRoomDefine.UserInfo();
        if (json == null) {
            return userInfo;
        }
        try {
            userInfo.userId = json.optString(StringDecoder._se_v1("").intern(), "");
            userInfo.userName = json.optString(StringDecoder._se_v1("").intern(), "");
            userInfo.avatarUrl = json.optString(StringDecoder._se_v1("").intern(), "");
        } catch (Exception e) {
            LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return userInfo;
    }

    /**
     * When json is null, every field keeps its constructed default, including songList. Otherwise
     * songList is replaced with a new list before the array is read, so a missing array key gives
     * an empty list.
     */
    public static TUISongListManager.SongListResult jsonToSongListResult(JSONObject json) {
        TUISongListManager.SongListResult result = new TUISongListManager.SongListResult();
        if (json != null) {
            try {
                result.cursor = json.optString(StringDecoder._se_v1("").intern(), "");
                result.totalCount = json.optInt(StringDecoder._se_v1("").intern(), 0);
                JSONArray songListArray = json.optJSONArray(StringDecoder._se_v1("").intern());
                result.songList = new ArrayList<>();
                if (songListArray != null) {
                    for (int i = 0; i < songListArray.length(); i++) {
                        // getJSONObject throws when an element is not an object. The catch then
                        // logs the error, and the result keeps the cursor, the count and the songs
                        // converted before that element.
                        JSONObject songJson = songListArray.getJSONObject(i);
                        result.songList.add(jsonToSongInfo(songJson));
                    }
                }
            } catch (Exception e) {
                LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
            }
        }
        return result;
    }
}
