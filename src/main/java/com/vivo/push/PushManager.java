/*
 * Singleton entry point that links incoming intents, outgoing commands and locally stored tag
 * timestamps. sendCommand hands a send task to TaskExecutor. handleIntent either applies a config
 * reply or rebuilds a PushCommand from the intent extras and runs its receive task on the calling
 * thread. The tag methods read a JSON object mapping each tag to its save time from the
 * ConfigManager cache, change it, and write the whole object back.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.push.handler.BaseHandler;
import com.vivo.push.handler.TaskFactory;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.intent.IntentMessageParser;
import com.vivo.push.restructure.request.payload.ClientConfigRequest;
import com.vivo.push.restructure.settings.PushEnvironmentChecker;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PushManager {
    private static final String TAG = "PushManager: ";
    /**
     * Minimum gap in milliseconds, measured on the SystemClock.elapsedRealtime clock, used by
     * isThrottleExpired.
     */
    private static final long THROTTLE_INTERVAL = 2000L;
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public final void init(Context context) {
        ConfigManager.getInstance().init(context);
    }

    /**
     * Returns at once; the send task itself runs on TaskExecutor's executor.
     */
    public final void sendCommand(PushCommand command) {
        TaskExecutor.execute(TaskFactory.createSendTask(command));
    }

    public final int handleIntent(Intent intent, PushMessageCallback callback) {
        IntentMessageParser parser = new IntentMessageParser(intent);
        // A successful status reply carries client config, which updates the push config's state
        // and flags; no command is built in that case.
        if (parser.isStatusCodeOk()) {
            ClientConfigRequest config = parser.getRequestResult();
            ConfigManager.getInstance().getPushConfig().update(config.getState(), config.getFlags());
            return 0;
        }
        Bundle extras = intent.getExtras();
        MessageBundle bundle = new MessageBundle(null, null, extras == null ? new Bundle() : extras);
        // A missing command key reads as -1. When TaskFactory gives no command for the type, 2806
        // is returned and nothing runs.
        PushCommand command = TaskFactory.createCommand(bundle.getInt(PushCommand.KEY_COMMAND, -1));
        if (command == null) {
            return 2806;
        }
        // The package name and subclass fields are restored from the bundle before the receive
        // task sees the command.
        command.readFrom(bundle);
        PushCommandTask task = TaskFactory.createReceiveTask(command);
        // Only tasks that are BaseHandler instances receive the callback.
        if (task instanceof BaseHandler) {
            ((BaseHandler) task).setCallback(callback);
        }
        // Runs synchronously on the caller's thread, unlike sendCommand.
        task.run();
        return 0;
    }

    public final void handleError(String token, int code) {
        PushLogger.info(TAG, token + " " + code);
    }

    public final void recordCommand(String token, int code) {
        handleError(token, code);
    }

    public final void handleErrorWithArgs(String token, int code, Object[] args) {
        handleError(token, code);
    }

    public final void onCommandResult(int requestId, int code, Object[] args) {
        handleError(String.valueOf(requestId), code);
    }

    public final boolean isSignatureCheckEnabled() {
        return needVerify();
    }

    public final boolean isRepealVerifyEnabled() {
        return needVerify();
    }

    public final boolean needVerify() {
        return ContextUtil.getVerifyKey(ConfigManager.getInstance().getContext()) != null;
    }

    public final long getVersion() {
        Context context = ConfigManager.getInstance().getContext();
        // Only the first package reported by PushEnvironmentChecker is used; if none is found, the
        // result is 0.
        List<String> packages = new PushEnvironmentChecker().getPushServicePackages(context);
        if (packages == null || packages.isEmpty()) {
            return 0L;
        }
        return ContextUtil.getVersionCode(context, packages.get(0));
    }

    public final String getPushToken() {
        return ConfigManager.getInstance().getSettings().getAlias();
    }

    /**
     * Returns the stored tag names, which are the JSON keys; an empty or unreadable cache gives an
     * empty list.
     */
    public static Collection<String> getTags() {
        List<String> tags = new ArrayList<>();
        JSONObject json = readTagTimes();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            tags.add(keys.next());
        }
        return tags;
    }

    public final void saveTags(List<String> tags) {
        JSONObject json = readTagTimes();
        try {
            for (String tag : tags) {
                // Each tag gets the current wall-clock time, and a tag that is already present
                // just has its time replaced.
                json.put(tag, System.currentTimeMillis());
            }
        } catch (JSONException e) {
            // On an exception the loop stops, but the tags already added are still saved below.
            PushLogger.error(TAG, e);
        }
        // The whole object is written back, replacing the stored string.
        ConfigManager.getInstance().getCache().saveTagTimes(json.toString());
    }

    public final void removeTag(String tag) {
        JSONObject json = readTagTimes();
        json.remove(tag);
        ConfigManager.getInstance().getCache().saveTagTimes(json.toString());
    }

    public static boolean isThrottleExpired(long lastTime) {
        // A lastTime of 0 means there is no previous time, so it counts as expired. For example,
        // lastTime 10000 with now at 11500 gives 1500 < 2000, not expired, while now at 12000
        // gives exactly 2000, which is expired.
        return lastTime == 0L || SystemClock.elapsedRealtime() - lastTime >= THROTTLE_INTERVAL;
    }

    /**
     * Parses the cached string; an empty value or a parse failure yields a new empty object, so
     * callers never get null.
     */
    private static JSONObject readTagTimes() {
        String stored = ConfigManager.getInstance().getCache().getTagTimes();
        if (!TextUtils.isEmpty(stored)) {
            try {
                return new JSONObject(stored);
            } catch (JSONException e) {
                PushLogger.error(TAG, e);
            }
        }
        return new JSONObject();
    }
}
