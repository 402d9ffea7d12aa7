/*
 * Process-wide holder of SDK session state: the application context, keys, ids, channel, build id,
 * a map of string extras, an enabled flag and a status byte. One lazily created instance is
 * shared, and AppInfoHelper reads its context and user id, so setContext must run before package
 * and version lookups return data. Some accessors are synchronized on the instance and others are
 * not.
 */
package com.tencent.beacon.appinfo;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.module.BeaconModule;
import com.tencent.beacon.module.ModuleName;

import java.util.HashMap;
import java.util.Map;

public class BeaconContext {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BeaconContext instance;
    private String appKey;
    private String buildId;
    private String channel;
    private Context context;
    private String deviceId;
    private final Map<String, String> extras;
    private boolean enabled;
    private String sessionKey;
    private byte status;
    private long timestamp;
    private String userId;
    private String uuid;

    public static BeaconContext getInstance() {
        if (instance == null) {
            synchronized (BeaconContext.class) {
                if (instance == null) {
                    instance = new BeaconContext();
                }
            }
        }
        return instance;
    }

    public BeaconModule getModule(ModuleName moduleName) {
        // Reads the static BeaconModule.modules registry; this instance holds no modules itself.
        return BeaconModule.modules.get(moduleName);
    }

    /**
     * Status is set to -1 and then 1, so a new instance reports 1; appKey and deviceId start as
     * decoded constants and the other strings start empty.
     */
    public BeaconContext() {
        this.status = (byte) -1;
        this.appKey = "";
        this.sessionKey = "";
        this.deviceId = "";
        this.userId = "";
        this.extras = new HashMap<>();
        this.channel = "";
        this.buildId = "";
        this.uuid = "";
        this.enabled = true;
        this.status = (byte) 1;
        this.appKey = StringDecoder._se_v1("").intern();
        this.deviceId = StringDecoder._se_v1("").intern();
    }

    public synchronized String getDeviceId() {
        return this.deviceId;
    }

    public String getExtra(String key) {
        String value = this.extras.get(key);
        // Missing keys read as "" rather than null.
        if (value == null) {
            return "";
        }
        return value;
    }

    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public synchronized void setTimestamp(long time) {
        this.timestamp = time;
    }

    public synchronized void setContext(Context context) {
        // Only the first call takes effect; the application context is preferred so no
        // shorter-lived context is held, and the given one is kept only when it has none.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
        }
    }

    public synchronized Context getContext() {
        return this.context;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setBuildId(String buildId) {
        // Null or empty build ids are ignored, keeping the previous value.
        if (!TextUtils.isEmpty(buildId)) {
            this.buildId = buildId;
        }
    }

    @NonNull
    public String getUserId() {
        return this.userId;
    }

    public String getBuildId() {
        return this.buildId;
    }

    public synchronized byte getStatus() {
        return this.status;
    }

    public String getDbSuffix() {
        // The main process gets an empty suffix and others their process name; with no context
        // set, isMainProcess returns true, giving "".
        return AppInfoHelper.isMainProcess(context) ? "" : AppInfoHelper.getProcessName(context);
    }

    public synchronized String getAppKey() {
        return this.appKey;
    }

    public String getConstantKey() {
        return StringDecoder._se_v1("").intern();
    }

    public synchronized long getTimestamp() {
        return this.timestamp;
    }

    public String getChannel() {
        return this.channel;
    }
}
