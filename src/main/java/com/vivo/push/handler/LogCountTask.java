/*
 * Stores the start and end counts carried by a counter command under two keys in the shared
 * CounterUtil store, then logs both as one debug line. The command passed to handle must be a
 * CounterCommand, or the cast throws a ClassCastException.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.command.CounterCommand;
import com.vivo.push.util.CounterUtil;
import com.vivo.push.util.PushLogger;

public final class LogCountTask extends BaseHandler {

    public LogCountTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        CounterCommand start = (CounterCommand) pushCommand;
        int startCount = start.getStart();
        int endCount = start.getEnd();
        CounterUtil.getInstance().putInt(StringDecoder.decodeString("").intern(), startCount);
        CounterUtil.getInstance().putInt(StringDecoder.decodeString("").intern(), endCount);
        // The log text alternates fixed text and numbers. For start 3 and end 7 it reads: prefix,
        // 3, separator, 7.
        StringBuilder startStr = new StringBuilder(StringDecoder.decodeString("").intern());
        startStr.append(startCount);
        startStr.append(StringDecoder.decodeString("").intern());
        startStr.append(endCount);
        PushLogger.debug(StringDecoder.decodeString("").intern(), startStr.toString());
    }
}
