/*
 * A JsonParcelable holding the package name, a code, a long and a channel. It can be built locally
 * or read from a JsonParcel, and it is written back in the order b, c, d, e.
 */
package com.vivo.push.restructure.request.a;

import com.vivo.push.restructure.request.a.a.JsonParcel;
import com.vivo.push.restructure.request.a.a.JsonParcelable;

import org.json.JSONException;

public final class c_2 implements JsonParcelable {
    private String b;
    private int c;
    private long d;
    private int e;

    /**
     * The package name comes from ConfigManager's context, so ConfigManager must already have one;
     * d is always 360 when an object is built here.
     */
    public c_2(int code, int channel) {
        this.b = com.vivo.push.restructure.ConfigManager.getInstance().getContext().getPackageName();
        this.c = code;
        this.d = 360L;
        this.e = channel;
    }

    /**
     * Reads mirror the write order b, c, d, e. On JSONException the stack trace is printed and the
     * fields not yet read stay null or 0.
     */
    public c_2(JsonParcel reader) {
        try {
            this.b = reader.c();
            this.c = reader.a();
            this.d = reader.b();
            this.e = reader.a();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void a(JsonParcel writer) {
        writer.a(this.b);
        writer.a(this.c);
        writer.a(this.d);
        writer.a(this.e);
    }

    public static final JsonParcelable.Creator<c_2> a = new d_2();
}
