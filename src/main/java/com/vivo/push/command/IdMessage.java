/*
 * Signed command of type 20 that adds a long, starting at -1 and exposed by getNotifyId, and an
 * int to the fields that SignedMessage and BaseMessage handle. Both c and d call the superclass
 * first, so the inherited fields come before these.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;

public final class IdMessage extends SignedMessage {
    private int b;
    private long a = -1L;

    public IdMessage() {
        super(20);
    }

    @Override
    public final void c(d_2 messageBundle) {
        super.c(messageBundle);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.a);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.b);
    }

    @Override
    public final void d(d_2 messageBundle) {
        super.d(messageBundle);
        this.a = messageBundle.b(StringDecoder._se_v1("").intern(), this.a);
        this.b = messageBundle.b(StringDecoder._se_v1("").intern(), 0);
    }

    public final long getNotifyId() {
        return this.a;
    }

    /**
     * Turns the long into text and maps -1 to null; for example, 42 gives "42".
     */
    public final String f() {
        return this.a != -1L ? String.valueOf(this.a) : null;
    }

    /**
     * The content is BaseMessage's string field.
     */
    public final String getContent() {
        return i();
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
