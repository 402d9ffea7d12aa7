/*
 * Carries a map of string parameters and a message id as a push command with code 2012, and moves
 * both into and out of a MessageBundle. logParams writes one parameter value to the debug log,
 * checking a second key when the first has no value.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.MessageBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

public final class SetParamsCommand extends PushCommand
{
    private long mMsgId;
    private HashMap<String, String> params;

    public SetParamsCommand()
    {
        super(2012);
    }

    public SetParamsCommand(long msgId)
    {
        // Chaining to this() fixes the command code at 2012 before the id is stored.
        this();
        mMsgId = msgId;
    }

    public final void setParams(HashMap<String, String> p) {
        params = p;
    }

    @Override
    public final void write(MessageBundle bundle)
    {
        // Only these two fields are written; no superclass write is called, so read restores
        // exactly this pair.
        bundle.putSerializable(StringDecoder._se_v1("").intern(), this.params);
        bundle.putLong(StringDecoder._se_v1("").intern(), this.mMsgId);
    }

    @Override
    public final void read(MessageBundle bundle) {
        this.params = ((HashMap) bundle.getSerializable(StringDecoder._se_v1("").intern()));
        // A missing long falls back to the id already held, so a bundle without it keeps the
        // constructor value (0 for the no-argument constructor).
        this.mMsgId = bundle.getLong(StringDecoder._se_v1("").intern(), this.mMsgId);
    }

    public final void logParams() {
        // With no parameter map there is nothing to look up, so a fixed message is logged and
        // nothing else happens.
        if (this.params == null) {
            PushLogger.logDebug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern() + this.mMsgId + StringDecoder._se_v1("").intern());
        String str = (String) this.params.get(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(str)) {
            // The second key is tried only when the first gives null or an empty string; if both
            // are missing, "null" is appended to the log text.
            str = (String) this.params.get(StringDecoder._se_v1("").intern());
        }
        sb.append(str);
        PushLogger.logDebug(StringDecoder._se_v1("").intern(), sb.toString());
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        return LogUtil.ErrorLogger.info(this.mMsgId, StringDecoder._se_v1("").intern(), sb);
    }
}
