/*
 * A type-7 message holding a string, an integer mode that starts at 0 and a flag that starts
 * false. c writes all three into the bundle after the base fields, and d reads them back in that
 * order, passing 0 as the integer's default.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.BaseMessage;
import com.vivo.push.d_2;

public final class n_2 extends BaseMessage {
    private String a;
    private int b = 0;
    private boolean c = false;

    public n_2() {
        super(7);
    }

    public final void a(int mode) {
        this.b = mode;
    }

    public final void b(String label) {
        this.a = label;
    }

    @Override
    public final void c(d_2 messageBundle) {
        super.c(messageBundle);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.a);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.b);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.c);
    }

    @Override
    public final void d(d_2 messageBundle) {
        super.d(messageBundle);
        this.a = messageBundle.a(StringDecoder._se_v1("").intern());
        this.b = messageBundle.b(StringDecoder._se_v1("").intern(), 0);
        // This is the only shown place the flag can become true.
        this.c = messageBundle.e(StringDecoder._se_v1("").intern());
    }

    public final String e() {
        return this.a;
    }

    public final int f() {
        return this.b;
    }

    public final boolean g() {
        return this.c;
    }

    /**
     * Clears the flag set by d.
     */
    public final void h() {
        this.c = false;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
