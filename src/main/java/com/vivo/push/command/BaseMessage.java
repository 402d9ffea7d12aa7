package com.vivo.push.command;

import com.vivo.push.b.t_2;

public class BaseMessage extends t_2 {
    public BaseMessage(int type) {
        super(type);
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
}
