package com.vivo.push.command;

import com.vivo.push.b.w_2;

public abstract class IdMessage extends w_2 {
    public IdMessage(int type) {
        super(type);
    }

    public abstract long e();

    public final String getContent() {
        return i();
    }

    public final String getSignature() {
        return k();
    }

    public final long getNotifyId() {
        return e();
    }
}
