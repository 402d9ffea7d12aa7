/*
 * Runnable that passes a MultiStringCommand's code and the command's own package to the handler's
 * callback, doing nothing if no callback is set when it runs.
 */
package com.vivo.push.handler;

import com.vivo.push.command.MultiStringCommand;

final class MultiStringTask implements Runnable {
    private final MultiStringHandler handler;
    private final MultiStringCommand command;

    public MultiStringTask(MultiStringHandler aHandler, MultiStringCommand aCommand) {
        handler = aHandler;
        command = aCommand;
    }

    @Override
    public final void run() {
        if (handler.callback != null) {
            handler.callback.onCommandResult(MultiStringHandler.getContext(handler), command.getCode(), command.getPkg());
        }
    }
}
