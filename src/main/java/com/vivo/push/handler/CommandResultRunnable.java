/*
 * Runnable that sends a MultiStringCommand's result code, with the package name given at
 * construction, to the handler's callback.
 */
package com.vivo.push.handler;

import com.vivo.push.command.MultiStringCommand;

final class CommandResultRunnable implements Runnable {
    private final CommandResultHandler handler;
    private final String packageName;
    private final MultiStringCommand command;

    public CommandResultRunnable(CommandResultHandler aHandler, String aPackageName, MultiStringCommand aCommand) {
        handler = aHandler;
        packageName = aPackageName;
        command = aCommand;
    }

    @Override
    public final void run() {
        // The callback is read when the task runs, not when it is built, so a callback cleared in
        // between drops the result.
        if (handler.callback != null) {
            handler.callback.onCommandResult(CommandResultHandler.getContext(handler), command.getCode(), packageName);
        }
    }
}
