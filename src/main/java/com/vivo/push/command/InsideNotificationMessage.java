package com.vivo.push.command;

import com.vivo.push.b.w_2;
import com.vivo.push.model.InsideNotificationItem;

public abstract class InsideNotificationMessage extends w_2 {
    public InsideNotificationMessage(int type) {
        super(type);
    }

    public abstract InsideNotificationItem e();

    public abstract String f();

    public abstract boolean g();

    public final InsideNotificationItem getNotificationItem() {
        return e();
    }

    public final String getFailoverNotificationHint() {
        return f();
    }

    public final boolean isNoShowOnForeground() {
        return g();
    }

    public final long getMsgId() {
        return h();
    }

    public final String getContent() {
        return k();
    }
}
