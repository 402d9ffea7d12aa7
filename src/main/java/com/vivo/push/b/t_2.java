package com.vivo.push.b;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;

public class t_2 extends com.vivo.push.v_2 {
    private String a = null;
    private int b = 0;

    public t_2(int i) {
        super(i);
    }

    @Override
    public void c(d_2 messageBundle) {
        messageBundle.a(StringDecoder._se_v1("").intern(), this.a);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.b);
    }

    @Override
    public void d(d_2 messageBundle) {
        this.a = messageBundle.a(StringDecoder._se_v1("").intern());
        this.b = messageBundle.b(StringDecoder._se_v1("").intern(), this.b);
    }

    public final String i() {
        return this.a;
    }

    public final int j() {
        return this.b;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
