/*
 * A JsonParcelable record holding one string, four ints and one long. One constructor rebuilds it
 * from a JsonParcel, and a(JsonParcel) writes the same fields back in the same order.
 */
package com.vivo.push.restructure.request.a;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.request.a.a.JsonParcel;
import com.vivo.push.restructure.request.a.a.JsonParcelable;
import com.vivo.push.util.PushLogger;

import org.json.JSONException;

public final class a_2 implements JsonParcelable {
    private String b;
    private int c;
    private long e;
    private int f;
    private int d;
    private int g;

    /**
     * Reads must follow the write order in a(JsonParcel): b, c, e, f, d, g. Field e, the long, is
     * read third, so reordering either side shifts every later field. If a read throws
     * JSONException, the error is logged and the fields not yet read keep their defaults of null
     * or 0.
     */
    public a_2(JsonParcel reader) {
        try {
            this.b = reader.c();
            this.c = reader.a();
            this.e = reader.b();
            this.f = reader.a();
            this.d = reader.a();
            this.g = reader.a();
        } catch (JSONException e) {
            PushLogger.error(StringDecoder._se_v1("").intern(), e);
        }
    }

    public final int a() {
        return this.c;
    }

    @Override
    public final void a(JsonParcel writer) {
        writer.a(this.b);
        writer.a(this.c);
        writer.a(this.e);
        writer.a(this.f);
        writer.a(this.d);
        writer.a(this.g);
    }

    public final int b() {
        return this.f;
    }

    public final int c() {
        return this.g;
    }

    /**
     * Static creator field, exposed in the form JsonParcelable expects.
     */
    public static final JsonParcelable.Creator<a_2> a = new b_2();
}
