/*
 * Command that adds two string lists to BaseMessage's fields, handing them on after those in c and
 * taking them back in d. The getters are aliases: e, getExtras and getTags return the first list,
 * and f, getAliases and getOpeTags return the second.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;

import java.util.ArrayList;
import java.util.List;

public final class StringListMessage extends BaseMessage {
    /**
     * Both lists are null until d sets them, so callers of the getters must allow for null.
     */
    private ArrayList<String> a = null;
    private ArrayList<String> b = null;

    public StringListMessage(int i) {
        super(i);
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
        this.a = messageBundle.c(StringDecoder._se_v1("").intern());
        this.b = messageBundle.c(StringDecoder._se_v1("").intern());
    }

    public final ArrayList<String> e() {
        return this.a;
    }

    public final List<String> f() {
        return this.b;
    }

    public final ArrayList<String> getExtras() {
        return e();
    }

    public final List<String> getOpeTags() {
        return f();
    }

    public final ArrayList<String> getTags() {
        return e();
    }

    public final List<String> getAliases() {
        return f();
    }

    public final String getText() {
        // Reuses the string field from BaseMessage.
        return getTaskId();
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
