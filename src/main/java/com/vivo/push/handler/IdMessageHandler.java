/*
 * Withdraws a shown notification named by an IdMessage. If repeal verification is on, the message
 * content must carry a valid signature against the context's public key; otherwise a
 * SetParamsCommand with id 1021 is sent instead of withdrawing. A successful withdrawal is logged
 * and reported as event 1031, and a failed one is logged as an error.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command.IdMessage;
import com.vivo.push.command.SetParamsCommand;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtil;

import java.util.HashMap;

final class IdMessageHandler extends BaseHandler {

    public IdMessageHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handle(PushCommand pushCommand) {
        IdMessage idMessage = (IdMessage) pushCommand;
        boolean repealVerifyEnabled = PushManager.getInstance().isRepealVerifyEnabled();
        String tag = StringDecoder._se_v1("").intern();
        // The content string, not a package name, is what the signature covers here; with global
        // signature checking off verifySignature returns true and the repeal goes ahead.
        if (repealVerifyEnabled
                && !verifySignature(ContextUtil.getPublicKey(this.context), idMessage.getContent(), idMessage.getSignature())) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());

            SetParamsCommand setParamsCommand = new SetParamsCommand(1021L);
            HashMap<String, String> map = new HashMap<String, String>();
            // Sends the message code and, when present, the registration id, following the same
            // non-empty rule as buildParams.
            map.put(StringDecoder._se_v1("").intern(), String.valueOf(idMessage.getCode()));
            String regId = ConfigManager.getInstance().getCache().getRegId();
            if (!TextUtils.isEmpty(regId)) {
                map.put(StringDecoder._se_v1("").intern(), regId);
            }
            setParamsCommand.setParams(map);
            PushManager.getInstance().sendCommand(setParamsCommand);
        } else {
            boolean repealSuccess = NotifyAdapterUtil.repealNotifyById(this.context, idMessage.getNotifyId());

            PushLogger.debug(tag, StringDecoder._se_v1("").intern() + idMessage.getNotifyId() + StringDecoder._se_v1("").intern() + repealSuccess);
            // Only a successful withdrawal is reported; failure is just logged.
            if (repealSuccess) {
                PushLogger.logToClient(this.context, StringDecoder._se_v1("").intern() + idMessage.getNotifyId());
                ReportUtil.reportEvent(idMessage.getNotifyId(), 1031L);
                return;
            }

            PushLogger.debug(tag, StringDecoder._se_v1("").intern() + idMessage.getNotifyId());
            PushLogger.logErrorToClient(this.context, StringDecoder._se_v1("").intern() + idMessage.getNotifyId());
        }
    }
}
