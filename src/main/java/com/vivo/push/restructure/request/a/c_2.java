package com.vivo.push.restructure.request.a;

import org.json.JSONException;

public final class c_2 implements com.vivo.push.restructure.request.a.a.b_2 {
    private String b;
    private int c;
    private long d;
    private int e;

    public c_2(int code, int channel) {
        this.b = com.vivo.push.restructure.ConfigManager.getInstance().getContext().getPackageName();
        this.c = code;
        this.d = 360L;
        this.e = channel;
    }

    public c_2(com.vivo.push.restructure.request.a.a.a_2 reader) {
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
    public final void a(com.vivo.push.restructure.request.a.a.a_2 writer) {
        writer.a(this.b);
        writer.a(this.c);
        writer.a(this.d);
        writer.a(this.e);
    }

    public static final com.vivo.push.restructure.request.a.a.b_2.a_2<c_2> a = new d_2();
}
