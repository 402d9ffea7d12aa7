/*
 * Handles a MultiStringCommand by logging its request id and values, reporting its task and
 * request ids through PushManager with no extra arguments, then queuing a MultiStringTask on
 * TaskExecutor.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.MultiStringCommand;
import com.vivo.push.util.PushLogger;

final class MultiStringHandler extends BaseHandler {
    public MultiStringHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * 供异步任务读取上下文
     */
    public static Context getContext(MultiStringHandler handler) {
        // Static route to the protected context field for code outside the class hierarchy.
        return handler.context;
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        MultiStringCommand multiStringCommand = (MultiStringCommand) pushCommand;
        PushLogger.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + multiStringCommand.getRequestId() + StringDecoder._se_v1("").intern() + multiStringCommand.getValues());
        PushManager.getInstance().handleErrorWithArgs(multiStringCommand.getTaskId(), multiStringCommand.getRequestId(), new Object[0]);
        // PushManager is called before the task is queued, so that call does not wait for the
        // task's result.
        TaskExecutor.execute(new MultiStringTask(this, multiStringCommand));
    }
}
