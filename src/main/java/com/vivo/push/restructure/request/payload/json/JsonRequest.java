/*
 * Parses JSON text at construction, throwing JSONException if it is invalid, and reads integers as
 * -1 when a key is absent or not numeric.
 */
package com.vivo.push.restructure.request.payload.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest {
    private final JSONObject json;

    public JsonRequest(String text) throws JSONException {
        json = new JSONObject(text);
    }

    public final int getInt(String key) {
        return json.optInt(key, -1);
    }
}
