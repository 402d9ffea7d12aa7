package com.vivo.push.b;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;

public final class x_2 extends com.vivo.push.command.CountMessage {
    private int a = 0;

    public x_2() {
        super(2011);
    }

    @Override
    public final void c(d_2 messageBundle) {
        messageBundle.a(StringDecoder._se_v1("").intern(), this.a);
    }

    @Override
    public final void d(d_2 messageBundle) {
        this.a = messageBundle.b(StringDecoder._se_v1("").intern(), 0);
    }

    @Override
    public final boolean d() {
        return true;
    }

    public final int e() {
        return this.a;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
