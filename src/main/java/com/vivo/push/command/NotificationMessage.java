/*
 * Command of type 5 describing a notification: a task id, a message id, an item sent as JSON,
 * content, extra, a push id, an optional intent URI and byte data. c hands all of these to the d_2
 * argument and d takes them back. After d, the item carries the message id, and the result of the
 * bundle's b() is kept so getBundle can return a copy of it with a fixed set of keys removed. The
 * setters fill the outgoing fields before c runs.
 */
package com.vivo.push.command;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.d_2;
import com.vivo.push.model.InsideNotificationItem;

public final class NotificationMessage extends com.vivo.push.v_2 {
    private String b;
    private byte[] c;
    private String a;
    private long d;
    private InsideNotificationItem e;
    private String f;
    private String g;
    private String i;
    private Uri h;
    private Bundle j;

    /**
     * Turns a string into a Uri; if parsing throws, it prints the stack trace and returns null, so
     * one bad value does not stop d.
     */
    private static Uri e(String str) {
        try {
            return Uri.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public NotificationMessage() {
        super(5);
    }

    /**
     * Sets only the task id, message id and item; the rest stays null or unset until the setters
     * run.
     */
    public NotificationMessage(String str, long msgId, InsideNotificationItem insideNotificationItem) {
        super(5);
        this.a = str;
        this.d = msgId;
        this.e = insideNotificationItem;
    }

    public final void setIntentUri(Uri intentUri) {
        this.h = intentUri;
    }

    public final void setContent(String str) {
        this.f = str;
    }

    @Override
    public final void c(d_2 messageBundle) {
        messageBundle.a(StringDecoder._se_v1("").intern(), this.a);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.d);
        // The item goes through MessageConverter.toJson whether or not it is null.
        messageBundle.a(StringDecoder._se_v1("").intern(), com.vivo.push.util.MessageConverter.toJson(this.e));
        messageBundle.a(StringDecoder._se_v1("").intern(), this.b);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.c);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.f);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.g);
        messageBundle.a(StringDecoder._se_v1("").intern(), this.i);
        // The URI key is written only when a URI is set, so otherwise a reader sees it as absent.
        if (this.h != null) {
            messageBundle.a(StringDecoder._se_v1("").intern(), this.h.toString());
        }
    }

    public final void setExtra(String str) {
        this.g = str;
    }

    @Override
    public final void d(d_2 messageBundle) {
        this.a = messageBundle.a(StringDecoder._se_v1("").intern());
        // -1 is passed as the second argument for the message id, as SignedMessage also does.
        this.d = messageBundle.b(StringDecoder._se_v1("").intern(), -1L);
        this.b = messageBundle.a(StringDecoder._se_v1("").intern());
        this.c = messageBundle.b(StringDecoder._se_v1("").intern());
        this.f = messageBundle.a(StringDecoder._se_v1("").intern());
        this.g = messageBundle.a(StringDecoder._se_v1("").intern());
        this.i = messageBundle.a(StringDecoder._se_v1("").intern());
        String s = messageBundle.a(StringDecoder._se_v1("").intern());
        // Empty item text keeps whatever item was already set, such as one from the constructor.
        if (!TextUtils.isEmpty(s)) {
            this.e = com.vivo.push.util.MessageConverter.toNotificationItem(s);
        }
        // Stamps the item with the message id just read, so the two stay in step.
        if (this.e != null) {
            this.e.setMsgId(this.d);
        }
        s = messageBundle.a(StringDecoder._se_v1("").intern());
        // An empty URI string leaves the current URI untouched, and a failing parse sets it to
        // null.
        if (!TextUtils.isEmpty(s)) {
            this.h = e(s);
        }
        this.j = messageBundle.b();
    }

    public final void setPushId(String str) {
        this.i = str;
    }

    public final String getTaskId() {
        return this.a;
    }

    public final long getMsgId() {
        return this.d;
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.e;
    }

    public final String getContent() {
        return this.f;
    }

    public final String getExtra() {
        return this.g;
    }

    public final String getPushId() {
        return this.i;
    }

    public final Uri getIntentUri() {
        return this.h;
    }

    public final Bundle getBundle() {
        String intern = StringDecoder._se_v1("").intern();
        // Without a stored bundle there is nothing to filter, so null is returned.
        if (this.j == null) {
            return null;
        }
        // Works on a copy, so the stored bundle keeps every key for later calls.
        Bundle bundle = new Bundle(this.j);
        try {
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(intern);
            bundle.remove(intern);
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
            bundle.remove(StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
