/*
 * Sequential reader and writer over a JSONArray: reads advance a position that starts at index 0,
 * and writes append at the end. Fields must therefore be read back in the order they were written.
 */
package com.vivo.push.restructure.request.a.a;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonParcel {
    private final JSONArray fields;
    private int position;

    public JsonParcel(JSONArray array) {
        fields = array;
    }

    public final int a() throws JSONException {
        // Throws JSONException when the position is past the end or the value cannot be coerced,
        // and the position has advanced even then.
        return fields.getInt(position++);
    }

    public final long b() throws JSONException {
        return fields.getLong(position++);
    }

    public final String c() throws JSONException {
        return fields.getString(position++);
    }

    public final void a(String value) {
        fields.put(value);
    }

    public final void a(int value) {
        fields.put(value);
    }

    public final void a(long value) {
        fields.put(value);
    }
}
