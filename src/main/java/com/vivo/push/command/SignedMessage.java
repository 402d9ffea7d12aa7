/*
 * Adds a signature string and a long message id to BaseMessage's two fields, handing them on after
 * the base fields in c and reading them after those in d. Subclasses call super.c and super.d
 * first, so these values are ready before the subclasses use getMsgId.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;

public abstract class SignedMessage extends BaseMessage {
    private String a;
    private long b;

    public SignedMessage(int i) {
        super(i);
    }

    @Override
    public void c(d_2 messageBundle) {
        super.c(messageBundle);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.a);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.b);
    }

    @Override
    public void d(d_2 messageBundle) {
        super.d(messageBundle);
        this.a = messageBundle.a(StringDecoder._se_v1("").intern());
        // -1 is passed as the second argument for the id, the value IdMessage's f treats as no id.
        this.b = messageBundle.b(StringDecoder._se_v1("").intern(), -1L);
    }

    public final long getMsgId() {
        return this.b;
    }

    public final String getSignature() {
        return this.a;
    }
}
