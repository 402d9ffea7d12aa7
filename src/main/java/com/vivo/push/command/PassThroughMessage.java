package com.vivo.push.command;

import com.vivo.push.b.w_2;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class PassThroughMessage extends w_2 {
    public PassThroughMessage(int type) {
        super(type);
    }

    public abstract String e();

    public abstract UnvarnishedMessage f();

    public final UnvarnishedMessage getMessage() {
        return f();
    }

    public final String getJson() {
        return e();
    }

    public final long getMsgId() {
        return h();
    }

    public final String getContent() {
        return k();
    }
}
