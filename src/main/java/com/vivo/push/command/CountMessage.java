package com.vivo.push.command;

public abstract class CountMessage extends com.vivo.push.v_2 {
    public CountMessage(int type) {
        super(type);
    }

    public abstract int e();

    public final int getCount() {
        return e();
    }
}
