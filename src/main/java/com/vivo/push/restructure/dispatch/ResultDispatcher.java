/*
 * Receives chain callbacks for intent messages, reports each response status against the message's
 * package name and forwards valid messages. Only messages that need asynchronous handling go
 * further: the registry validates them against the current session, then the callback receives the
 * message with the session's JSON chain as text. setSession stores the session that onMessage
 * requires and that dispatchResult reads.
 */
package com.vivo.push.restructure.dispatch;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.restructure.report.MessageReporter;
import com.vivo.push.util.PushLogger;

final class ResultDispatcher implements ChainCallback {

    private MessageCallback callback;
    private ClientRegistry registry;
    private MessageReporter reporter;
    private ChainedTask session;

    public ResultDispatcher(ClientRegistry reg, MessageCallback cb, MessageReporter r) {
        registry = reg;
        callback = cb;
        reporter = r;
    }

    /**
     * Shared final step of onResponse and onMessage. Invalid messages stop here after a log line,
     * and messages that don't need async handling are only logged.
     */
    private void dispatchResult(IntentMessage msg) {
        if (msg == null) {
            return;
        }
        if (!msg.isValid()) {
            PushLogger.info(StringDecoder._se_v1("").intern());
            return;
        }
        PushLogger.info(StringDecoder._se_v1("").intern() + msg.isNeedAsync());
        if (msg.isNeedAsync()) {
            if (registry != null) {
                registry.validateRegistration(msg, session);
            }
            if (callback != null) {
                // Reads the session stored by setSession, not the one passed to onResponse.
                callback.deliver(msg, session.toJsonChain().toString());
                PushLogger.info(StringDecoder._se_v1("").intern());
            } else  {
                PushLogger.info(StringDecoder._se_v1("").intern());
            }
        }
    }

    @Override
    public final void onResponse(ChainedTask session, Object msg, int status) {
        IntentMessage intentMsg = (IntentMessage) msg;
        if (intentMsg == null) {
            PushLogger.info(StringDecoder._se_v1("").intern());
            return;
        }
        PushLogger.info(StringDecoder._se_v1("").intern() + intentMsg.getPackageName()
                + StringDecoder._se_v1("").intern() + session.toJson());
        // The status is reported before dispatch, so a response is counted even if the message
        // then proves invalid.
        if (reporter != null) {
            reporter.report(status, intentMsg.getPackageName());
        }
        dispatchResult(intentMsg);
    }

    @Override
    public final void setSession(ElapsedTimeHandler session) {
        this.session = session;
    }

    @Override
    public final void onMessage(Object msg) {
        IntentMessage intentMsg = (IntentMessage) msg;
        if (intentMsg == null) {
            PushLogger.info(StringDecoder._se_v1("").intern());
            return;
        }
        if (session == null) {
            PushLogger.info(StringDecoder._se_v1("").intern());
            return;
        }
        dispatchResult(intentMsg);
    }
}
