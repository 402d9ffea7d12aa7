/*
 * Reports a task result by logging it and, for a positive task id with a non-empty action, sending
 * a SetParamsCommand that carries the action and, when one is stored, the registration id.
 */
package com.vivo.push.restructure.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.command.SetParamsCommand;
import com.vivo.push.restructure.settings.PushSettings;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

public final class CommandReporter implements MessageReporter {

    private PushSettings a;

    public CommandReporter(PushSettings settings) {
        this.a = settings;
    }

    @Override
    public final void report(int taskId, String action) {
        PushLogger.d(StringDecoder._se_v1("").intern(),
                new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(action).append(StringDecoder._se_v1("").intern())
                        .append(taskId).toString());
        // Zero or negative ids and null or empty actions are logged but never sent.
        if (taskId > 0 && !TextUtils.isEmpty(action)) {
            SetParamsCommand command = new SetParamsCommand(taskId);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder._se_v1("").intern(), action);
            PushSettings settings = this.a;
            if (settings != null) {
                // Reuses the action variable for the reg id; the action was already put into the
                // map, so this does not change what was sent for it.
                action = settings.getRegId();
                // An empty or missing reg id is left out of the map instead of being sent blank.
                if (!TextUtils.isEmpty(action)) {
                    hashMap.put(StringDecoder._se_v1("").intern(), action);
                }
            }
            command.setParams(hashMap);
            PushManager.getInstance().sendCommand(command);
        }
    }
}
