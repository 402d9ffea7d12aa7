/*
 * Handles a pass-through message command. It acknowledges the message when asked, optionally
 * verifies the signature, then passes the message or its expiry to the inherited callback and
 * reports via buildParams for the message id. The report code depends on the outcome: 1021 on
 * failed verification, 2807 for a missing message, and 0 after expiry or delivery.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command.PassThroughMessage;
import com.vivo.push.command.StringPairCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtil;

final class TransmissionMessageTask extends BaseHandler {

    public TransmissionMessageTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        PassThroughMessage passThroughMessage = (PassThroughMessage) pushCommand;
        UnvarnishedMessage message = passThroughMessage.getMessage();
        // An acknowledgment goes out only for a non-null message that asks for arrival
        // confirmation. It is sent before verification, so an acknowledged message can still be
        // rejected.
        if (message != null && message.isTransMsgArrive()) {
            StringPairCommand stringCommandRequest = new StringPairCommand(String.valueOf(passThroughMessage.getMsgId()));
            PushManager.getInstance().sendCommand(stringCommandRequest);
        }

        // 校验失败，拦截消息
        if (PushManager.getInstance().needVerify() &&
                !verifySignature(ContextUtil.getVerifyKey(context), passThroughMessage.getJson(),
                        passThroughMessage.getSignature())) {
            // Verification runs before the null check, so a null message that fails verification
            // is reported as 1021 rather than 2807.
            ReportUtil.report(1021, buildParams(passThroughMessage.getMsgId()));
            return;
        }
        String tag = StringDecoder.decodeString("").intern();
        if (message == null) {
            ReportUtil.report(2807, buildParams(passThroughMessage.getMsgId()));
            PushLogger.error(tag, StringDecoder.decodeString("").intern());
            return;
        }
        if (message.isTransMsgExpired()) {
            PushLogger.debug(tag, new StringBuilder(StringDecoder.decodeString("").intern()).append(message.getMsgId()).toString());
            // Expired messages go to the expiry callback and still report code 0, the same code as
            // a normal delivery.
            callback.onTransmissionMessageExpired(message);
            ReportUtil.report(0, buildParams(passThroughMessage.getMsgId()));
            return;
        }

        // 向使用者返回透传消息
        int targetType = message.getTargetType();
        long msgId = message.getMsgId();
        PushLogger.debug(tag, new StringBuilder(StringDecoder.decodeString("").intern()).append(targetType).append(StringDecoder.decodeString("").intern()).append(msgId).toString());
        // The message is delivered with the handler's context, then reported with code 0.
        callback.onTransmissionMessage(context, message);
        ReportUtil.report(0, buildParams(passThroughMessage.getMsgId()));
    }
}
