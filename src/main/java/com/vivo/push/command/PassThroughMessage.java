/*
 * Signed command of type 3 carrying a pass-through message as JSON text. c writes the message's
 * own JSON, and d rebuilds an UnvarnishedMessage from the received text, then sets its message id
 * and event type.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;
import com.vivo.push.model.UnvarnishedMessage;

public final class PassThroughMessage extends SignedMessage {
    protected UnvarnishedMessage a;
    private String b;

    public PassThroughMessage() {
        super(3);
    }

    @Override
    public final void c(d_2 messageBundle) {
        super.c(messageBundle);
        // The message must be set before c runs; a null message throws NullPointerException here.
        messageBundle.a(StringDecoder._se_v1("").intern(), this.a.unpackToJson());
    }

    @Override
    public final void d(d_2 messageBundle) {
        super.d(messageBundle);
        // super.d has to run first, so that getMsgId has the id to copy into the rebuilt message.
        this.b = messageBundle.a(StringDecoder._se_v1("").intern());
        // Empty or missing text leaves the message unchanged and the event type unread.
        if (!TextUtils.isEmpty(this.b)) {
            this.a = new UnvarnishedMessage(this.b);
            this.a.setMsgId(getMsgId());
            this.a.setTransmissionMessageEventType(messageBundle.b(StringDecoder._se_v1("").intern(), 0));
        }
    }

    public final String getJson() {
        // Returns the received text when present, otherwise serializes the held message, or
        // returns null when neither exists.
        if (TextUtils.isEmpty(this.b)) {
            return this.a == null ? null : this.a.unpackToJson();
        } else {
            return this.b;
        }
    }

    public final UnvarnishedMessage getMessage() {
        return this.a;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
