/*
 * Runs one PushCommand by passing it to the subclass's handle method when run is called. The
 * context is taken from ConfigManager at construction, so it is whatever context ConfigManager
 * holds at that moment.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.restructure.ConfigManager;

public abstract class PushCommandTask implements Runnable {
    protected Context context;
    private final PushCommand command;

    public PushCommandTask(PushCommand pushCommand) {
        command = pushCommand;
        context = ConfigManager.getInstance().getContext();
    }

    public abstract void handle(PushCommand pushCommand);

    @Override
    public final void run() {
        handle(command);
    }
}
