// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): its entry point.
package com.heytap.msp.push;

import android.util.Log;

import org.json.JSONObject;

public class HeytapPushManager {
    public static void cancelNotification(JSONObject request) {
        Log.i(HeytapPushManager.class.getSimpleName(), "cancelNotification " + request);
    }
}
