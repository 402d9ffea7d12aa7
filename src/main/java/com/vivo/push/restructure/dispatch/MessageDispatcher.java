/*
 * Entry point that initialises PushManager, parses an Intent into a message and runs it through a
 * fixed chain of handlers, then returns the status code the chain reported. deliver forwards a
 * chain JSON string to the push service as a parameter command.
 */
package com.vivo.push.restructure.dispatch;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushManager;
import com.vivo.push.command.SetParamsCommand;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.restructure.intent.IntentMessageParser;
import com.vivo.push.restructure.report.CommandReporter;

import java.util.HashMap;

public final class MessageDispatcher implements MessageCallback {

    public final int dispatch(Context context, Intent intent) {
        PushManager.getInstance().init(context);
        IntentMessage message = new IntentMessageParser(intent);
        // A one-element array lets the lambda record the status. The return value holds it only if
        // the chain reports before start returns; otherwise it stays 0.
        final int[] status = {0};
        ResultDispatcher result = new ResultDispatcher(new ClientInfoRegistry(), this, (code, packageName) -> {
            status[0] = code;
            new CommandReporter(ConfigManager.getInstance().getSettings()).report(code, packageName);
        });
        IntentCheckHandler check = new IntentCheckHandler(message, result);
        PackageLogHandler log = new PackageLogHandler(message, result);
        CallbackHandler callback = new CallbackHandler(message, result);
        ElapsedTimeHandler elapsed = new ElapsedTimeHandler(message, result);
        // The order is check, log, callback, elapsed, and the result dispatcher is given the last
        // link as its session before the chain starts.
        check.setNext(log);
        log.setNext(callback);
        callback.setNext(elapsed);
        result.setSession(elapsed);
        check.start();
        return status[0];
    }

    @Override
    public final void deliver(IntentMessage message, String chainJson) {
        HashMap<String, String> params = new HashMap<>();
        params.put("chain", chainJson);
        // The chain JSON travels under the key chain in a SetParamsCommand constructed with 2812;
        // the message argument is not read.
        SetParamsCommand command = new SetParamsCommand(2812L);
        command.setParams(params);
        PushManager.getInstance().sendCommand(command);
    }
}
