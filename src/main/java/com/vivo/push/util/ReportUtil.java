/*
 * Sends report events to the push service by turning each report into a SetParamsCommand that
 * carries the code and parameters, dispatched through PushManager. reportEvent and reportMessage
 * wrap a message id as the single messageID parameter, so id 42 becomes {"messageID": "42"}.
 */
package com.vivo.push.util;

import com.vivo.push.PushManager;
import com.vivo.push.command.SetParamsCommand;

import java.util.HashMap;

public final class ReportUtil {
    private ReportUtil() {
    }

    public static void report(long code, HashMap<String, String> params) {
        SetParamsCommand command = new SetParamsCommand(code);
        command.setParams(params);
        PushManager.getInstance().sendCommand(command);
    }

    public static void reportEvent(long msgId, long code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("messageID", String.valueOf(msgId));
        report(code, params);
    }

    public static void reportMessage(long msgId, long code) {
        reportEvent(msgId, code);
    }
}
