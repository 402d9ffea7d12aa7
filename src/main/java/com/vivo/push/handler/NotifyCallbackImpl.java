/*
 * Reports notification outcomes for one NotifyRunnable. reportStatus sends report type 6 with
 * fixed entries, the message id and the app id, but only for PushManager versions that pass the
 * gate. reportArrival sends report 2122 with the message id and the app id. Both read the message
 * id from the runnable's notificationMessage field.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtil;

import java.util.HashMap;

public final class NotifyCallbackImpl implements NotificationMessageTask.NotifyCallback {

    final NotifyRunnable runnable;

    public NotifyCallbackImpl(NotifyRunnable notifyRunnable) {
        runnable = notifyRunnable;
    }

    @Override
    public final void reportStatus() {
        long version = PushManager.getInstance().getVersion();
        // Versions below 1400 are skipped with a warning, except exactly 1340. For example, 1339
        // is skipped, while 1340 and 1400 are reported.
        if (version < 1400L && version != 1340L) {
            PushLogger.warn(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + version);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        String key = StringDecoder.decodeString("").intern();
        // This one value string is stored under each of the three keys set in this method.
        String value = StringDecoder.decodeString("").intern();
        map.put(key, value);
        String msgId = String.valueOf(runnable.notificationMessage.getMsgId());
        map.put(StringDecoder.decodeString("").intern(), msgId);
        String appId = ConfigManager.getInstance().getConfig().getAppId();
        // The app id entry is added only when the configured id is non-empty, so the report may
        // lack it.
        if (!TextUtils.isEmpty(appId)) {
            map.put(StringDecoder.decodeString("").intern(), appId);
        }
        key = StringDecoder.decodeString("").intern();
        map.put(key, value);
        key = StringDecoder.decodeString("").intern();
        map.put(key, value);

        ReportUtil.report(6L, map);
    }

    @Override
    public final void reportArrival() {
        HashMap<String, String> map = new HashMap<>();
        String msgId = String.valueOf(runnable.notificationMessage.getMsgId());
        map.put(StringDecoder.decodeString("").intern(), msgId);
        String appId = ConfigManager.getInstance().getConfig().getAppId();
        // As in reportStatus, an empty app id leaves that entry out of the 2122 report.
        if (!TextUtils.isEmpty(appId)) {
            map.put(StringDecoder.decodeString("").intern(), appId);
        }
        ReportUtil.report(2122L, map);
    }
}
