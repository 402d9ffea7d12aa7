package com.vivo.push.command;

import java.util.ArrayList;
import java.util.List;

public abstract class StringListMessage extends BaseMessage {
    public StringListMessage(int type) {
        super(type);
    }

    public abstract ArrayList<String> e();

    public abstract List<String> f();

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
        return getTaskId();
    }
}
