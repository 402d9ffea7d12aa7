package com.vivo.push.restructure.dispatch;

import com.vivo.push.PushManager;
import com.vivo.push.command.StringListCommand;

import java.util.ArrayList;
import java.util.Collections;

final class ReplayTask implements Runnable {
    private final CallbackHandler handler;
    private final int type;
    private final String target;

    public ReplayTask(CallbackHandler aHandler, int aType, String aTarget) {
        handler = aHandler;
        type = aType;
        target = aTarget;
    }

    @Override
    public final void run() {
        PushManager.getInstance().sendCommand(new StringListCommand(false, null, new ArrayList<>(Collections.singletonList(target))));
    }
}
