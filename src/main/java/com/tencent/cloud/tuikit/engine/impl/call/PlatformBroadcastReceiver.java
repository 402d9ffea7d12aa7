/*
 * Listens for one broadcast action through the in-process manager returned by
 * PermissionState.getInstance, reads a call identifier from a JSON string extra, and passes it to
 * the call engine as an experimental-API request. The constructor registers an anonymous receiver
 * in the manager's receivers and actions maps. Each matching intent then flows through
 * onReceiveHandler, parseCallIdFromIntent and reportEvent. All keys and names are decoded at
 * runtime by StringDecoder.
 */
package com.tencent.cloud.tuikit.engine.impl.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import messaging.ReceiverRecord;
import messaging.PermissionState;

import com.tencent.cloud.tuikit.engine.call.TUICallEngine;
import com.tencent.cloud.tuikit.engine.common.ContextProvider;

import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformBroadcastReceiver {
    final String TAG = StringDecoder._se_v1("").intern();

    private final String APP_WAKEUP_BY_PUSH_EVENT = StringDecoder._se_v1("").intern();
    /**
     * Sent as a value in the params object of every report built by reportEvent.
     */
    final int PUSH_RECEIVED_ID = 171012;

    public PlatformBroadcastReceiver() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveHandler(intent);
            }
        };
        String action = StringDecoder._se_v1("").intern();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // Register the receiver with the in-process broadcast manager, indexed by receiver and by action
        PermissionState broadcastManager = PermissionState.getInstance(ContextProvider.getApplicationContext());
        // Both maps are changed while holding the receivers lock, so code that synchronizes on it
        // sees the record added to both together.
        synchronized (broadcastManager.receivers) {
            ReceiverRecord record = new ReceiverRecord(intentFilter, broadcastReceiver);
            // One receiver can own several records; its list is created with capacity 1 on first
            // registration.
            ArrayList records = (ArrayList) broadcastManager.receivers.get(broadcastReceiver);
            if (records == null) {
                records = new ArrayList<>(1);
                broadcastManager.receivers.put(broadcastReceiver, records);
            }
            records.add(record);
            // The filter holds a single action, so this adds the same record once under that
            // action's list.
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String filterAction = intentFilter.getAction(i);
                ArrayList actionRecords = (ArrayList) broadcastManager.actions.get(filterAction);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    broadcastManager.actions.put(filterAction, actionRecords);
                }
                actionRecords.add(record);
            }
        }
    }

    private void onReceiveHandler(Intent intent) {
        // Intents with any other action are ignored; Objects.equals also copes with a null action
        // without throwing.
        if (Objects.equals(intent.getAction(), StringDecoder._se_v1("").intern())) {
            try {
                String callId = parseCallIdFromIntent(intent);
                // A missing or empty id ends handling without sending a report.
                if (callId == null || callId.isEmpty()) {
                    return;
                }
                reportEvent(callId);
            } catch (Exception e) {
                Logger.getLogger(StringDecoder._se_v1("").intern())
                        .info(StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    private String parseCallIdFromIntent(Intent intent) {
        // The decoded value is the JSON key to look up, not a default result.
        String callId = StringDecoder._se_v1("").intern();
        try {
            String extStr = intent.getStringExtra(StringDecoder._se_v1("").intern());
            if (extStr == null || extStr.isEmpty()) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(extStr);
            // An absent key falls through to null, and malformed JSON is logged and also gives
            // null.
            if (jsonObject.has(callId)) {
                return jsonObject.getString(callId);
            }
        } catch (JSONException e) {
            Logger.getLogger(StringDecoder._se_v1("").intern())
                    .info(StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    private void reportEvent(String callId) throws JSONException {
        JSONObject params = new JSONObject();
        params.put(StringDecoder._se_v1("").intern(), PUSH_RECEIVED_ID);
        params.put(StringDecoder._se_v1("").intern(), callId);

        // The params object is nested inside extraData next to a fixed string entry, and the whole
        // object is serialized into one string for the engine.
        JSONObject extraData = new JSONObject();
        extraData.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        extraData.put(StringDecoder._se_v1("").intern(), params);
        TUICallEngine.createInstance(ContextProvider.getApplicationContext()).callExperimentalAPI(extraData.toString());
    }
}
