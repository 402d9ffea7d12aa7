/*
 * Command base that carries one string and one int, passing them to the d_2 argument in c and
 * taking them from it in d. The public getters are aliases: getTaskId and getValues both return
 * the string, and getRequestId and getCode both return the int. SignedMessage and
 * StringListMessage extend this class and call these methods first.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;

public class BaseMessage extends com.vivo.push.v_2 {
    private String a = null;
    private int b = 0;

    public BaseMessage(int i) {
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

    public final String getTaskId() {
        return i();
    }

    public final int getRequestId() {
        return j();
    }

    public final int getCode() {
        return j();
    }

    public final String getValues() {
        return i();
    }

    /**
     * Returns the StringDecoder._se_v1 result, not anything built from the fields.
     */
    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
