/*
 * Static JSON helpers: build a seat record from an object, parse array text, and fetch a typed
 * array element.
 */
package com.tencent.cloud.tuikit.engine.impl.utils;

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsParse {

    public static TUIRoomDefine.SeatFullInfo getSeatFullInfoFromJSONObject(JSONObject jsonObject) {
        TUIRoomDefine.SeatFullInfo seatFullInfo = new TUIRoomDefine.SeatFullInfo();
        // Absent keys give seatIndex -1 and userId the empty string.
        seatFullInfo.seatIndex = jsonObject.optInt("seatIndex", -1);
        seatFullInfo.userId = jsonObject.optString("userId", "");
        return seatFullInfo;
    }

    public static JSONArray StringToJSONArray(String data) throws JSONException {
        return new JSONArray(data);
    }

    public static <T> T getParamFromJSONArray(JSONArray array, int index, Class<T> type) throws JSONException {
        // A bad index throws JSONException; an element of another type throws ClassCastException.
        return type.cast(array.get(index));
    }
}
