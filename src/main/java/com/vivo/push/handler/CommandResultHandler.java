/*
 * Logs a command result and reports it to PushManager on the calling thread, passing the request
 * id, the code and the package name. It then hands the same command and package to a
 * CommandResultRunnable submitted through TaskExecutor.execute.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.MultiStringCommand;
import com.vivo.push.util.PushLogger;

final class CommandResultHandler extends BaseHandler {

    public CommandResultHandler(PushCommand paramPushCommand) {
        super(paramPushCommand);
    }

    /**
     * Static accessor for the inherited context; getHandlerContext below returns the same field.
     */
    public static Context getContext(CommandResultHandler paramCommandResultHandler) {
        return paramCommandResultHandler.context;
    }

    public static Context getHandlerContext(CommandResultHandler paramCommandResultHandler) {
        return paramCommandResultHandler.context;
    }

    @Override
    public final void handle(PushCommand paramPushCommand) {
        // A PushCommand that is not a MultiStringCommand makes this cast throw ClassCastException
        // before anything is logged or reported.
        MultiStringCommand localMultiStringCommand = (MultiStringCommand) paramPushCommand;
        String str = localMultiStringCommand.getPkg();
        String str2 = StringDecoder._se_v1("").intern()
                + localMultiStringCommand.getCode() + StringDecoder._se_v1("").intern() + str;
        // The package name is the single element of the argument array that onCommandResult
        // receives with the request id and code.
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = str;

        PushLogger.d(StringDecoder._se_v1("").intern(), str2);
        PushManager.getInstance().onCommandResult(localMultiStringCommand.getRequestId(),
                localMultiStringCommand.getCode(), arrayOfObject);
        // The runnable is created and submitted only after onCommandResult has returned.
        CommandResultRunnable localCommandResultRunnable = new CommandResultRunnable(
                this, str, localMultiStringCommand);
        TaskExecutor.execute(localCommandResultRunnable);
    }
}
