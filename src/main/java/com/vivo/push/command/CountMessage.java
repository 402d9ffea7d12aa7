/*
 * Command of type 2011 carrying one int count, which it passes to the d_2 argument in c and takes
 * back in d with 0 as the second argument; getCount exposes the value.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;

public final class CountMessage extends com.vivo.push.v_2 {
    private int a = 0;

    public CountMessage() {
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

    public final int getCount() {
        return this.a;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
