/*
 * A type-6 message with no fields of its own; its bundle writing and reading go straight to the
 * base class.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.BaseMessage;
import com.vivo.push.d_2;

public final class s_2 extends BaseMessage {
    public s_2() {
        super(6);
    }

    @Override
    public final void c(d_2 messageBundle) {
        super.c(messageBundle);
    }

    @Override
    public final void d(d_2 messageBundle) {
        super.d(messageBundle);
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
