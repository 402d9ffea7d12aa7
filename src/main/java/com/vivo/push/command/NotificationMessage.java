package com.vivo.push.command;

import android.net.Uri;
import android.os.Bundle;

import com.vivo.push.model.InsideNotificationItem;

public abstract class NotificationMessage extends com.vivo.push.v_2 {
    public NotificationMessage(int type) {
        super(type);
    }

    public abstract String e();

    public abstract long f();

    public abstract InsideNotificationItem g();

    public abstract String h();

    public abstract String i();

    public abstract String j();

    public abstract Uri k();

    public abstract Bundle l();

    public final InsideNotificationItem getNotificationItem() {
        return g();
    }

    public final String getTaskId() {
        return e();
    }

    public final long getMsgId() {
        return f();
    }

    public final String getContent() {
        return h();
    }

    public final String getExtra() {
        return i();
    }

    public final String getPushId() {
        return j();
    }

    public final Uri getIntentUri() {
        return k();
    }

    public final Bundle getBundle() {
        return l();
    }
}
