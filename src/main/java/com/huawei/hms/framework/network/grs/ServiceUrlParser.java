/*
 * Extracts the string map of one service from a JSON text, returning an empty map instead of
 * throwing.
 */
package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUrlParser {
    // Reads the key/URL map of one service from a GRS answer: {service: {key: url}}.
    public static Map<String, String> a(String json, String service) {
        Map<String, String> values = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return values;
        }
        try {
            // optJSONObject gives null when the service is absent or not an object.
            JSONObject serviceObject = new JSONObject(json).optJSONObject(service);
            if (serviceObject == null) {
                return values;
            }
            Iterator<String> keys = serviceObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, serviceObject.getString(key));
            }
        } catch (JSONException e) {
            // Any bad value clears the entries read so far, so the result is all or nothing.
            values.clear();
        }
        return values;
    }
}
