/*
 * Signed command of type 4 whose notification item travels as JSON text. c converts the item to
 * JSON through MessageConverter before handing it on, and d parses the text back into an item and
 * stamps it with the message id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;
import com.vivo.push.model.InsideNotificationItem;

public final class InsideNotificationMessage extends SignedMessage {
    protected InsideNotificationItem a;
    private String b;

    public InsideNotificationMessage() {
        super(4);
    }

    @Override
    public final void c(d_2 messageBundle) {
        super.c(messageBundle);
        // The JSON is also kept in b, so getJson returns the same text afterwards.
        this.b = com.vivo.push.util.MessageConverter.toJson(this.a);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.b);
    }

    @Override
    public final void d(d_2 messageBundle) {
        // This must run first, because getMsgId below returns the id that SignedMessage read in
        // super.d.
        super.d(messageBundle);
        this.b = messageBundle.a(StringDecoder._se_v1("").intern());
        // Empty or missing text leaves the item as it was, and a conversion that yields null skips
        // the id stamp.
        if (!TextUtils.isEmpty(this.b)) {
            this.a = com.vivo.push.util.MessageConverter.toNotificationItem(this.b);
            if (this.a != null) {
                this.a.setMsgId(getMsgId());
            }
        }
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.a;
    }

    public final String getJson() {
        // Prefers the received text and only converts the item when no text is held; if both are
        // missing, the result is null.
        if (TextUtils.isEmpty(this.b)) {
            return this.a == null ? null : com.vivo.push.util.MessageConverter.toJson(this.a);
        } else {
            return this.b;
        }
    }

    public final boolean isNoShowOnForeground() {
        // No item means false.
        return this.a != null && this.a.isNoShowOnForeground();
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
