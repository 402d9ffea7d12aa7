/*
 * Builds a SeatLayout from JSON. Each element of a seat array becomes a SeatFullInfo through
 * ParamsParse, and three integer fields then fill the template id and canvas size. A null object
 * yields an empty default layout.
 */
package com.tencent.cloud.tuikit.engine.extension.internal;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cloud.tuikit.engine.extension.TUILiveLayoutManager;
import com.tencent.cloud.tuikit.engine.impl.utils.ParamsParse;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.liteav.base.util.LiteavLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLayoutParamsParse {

    private static final String TAG = "";


    public static TUILiveLayoutManager.SeatLayout getSeatLayoutFromJSONObject(JSONObject jsonObject) {
        TUILiveLayoutManager.SeatLayout seatLayout = new TUILiveLayoutManager.SeatLayout();
        if (jsonObject == null) {
            return seatLayout;
        }
        try {
            ArrayList<TUIRoomDefine.SeatFullInfo> seatList = new ArrayList<>();
            JSONArray seatArray = jsonObject.getJSONArray(StringDecoder._se_v1("").intern());
            for (int i = 0; i < seatArray.length(); i++) {
                JSONObject seatJSONObject = seatArray.getJSONObject(i);
                if (seatJSONObject != null) {
                    seatList.add(ParamsParse.getSeatFullInfoFromJSONObject(seatJSONObject));
                }
            }
            // The fields are assigned in order with seatList last, so a JSONException keeps the
            // seat list at its default. For example, two valid seats with a missing canvas height
            // return a layout with the template id and width set but no seats.
            seatLayout.templateId = jsonObject.getInt(StringDecoder._se_v1("").intern());
            seatLayout.canvasWidth = jsonObject.getInt(StringDecoder._se_v1("").intern());
            seatLayout.canvasHeight = jsonObject.getInt(StringDecoder._se_v1("").intern());
            seatLayout.seatList = seatList;
        } catch (JSONException e) {
            LiteavLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
        }
        return seatLayout;
    }
}
