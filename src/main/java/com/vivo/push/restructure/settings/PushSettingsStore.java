/*
 * Keeps per-app push settings (registration id, app id and key, token, alias, device id, push
 * config) in a SettingsStorage. A static in-memory cache of SettingsEntry objects, keyed by the
 * current app's package name, sits in front of some of them. Reads of the registration id, app id
 * and app key try the cache first and fall back to storage, and the app id and key setters write
 * storage before updating the cache. Other values go straight to storage. The push config is kept
 * in a volatile field and persisted as a two-bit integer.
 */
package com.vivo.push.restructure.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushConfig;
import com.vivo.push.model.AppInfo;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.ExecutorHelper;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.SettingsStorage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import reporting.ErrorReporter;

public final class PushSettingsStore implements PushSettings {

    private static final String KEY_APP_ID = "appId";
    private static final String KEY_TAG_TIMES = "tagTimes";
    /**
     * Static, so every instance shares one cache. Entries are filled lazily and wiped only by
     * clearAll.
     */
    private static Map<String, SettingsEntry> cache = new ConcurrentHashMap<>();
    private SettingsStorage storage;
    /**
     * Holds the receiver class found by the first successful lookup in getReceiverClass. It is
     * never reset afterwards, so later calls with a different action still return it.
     */
    private String receiverName;
    private volatile PushConfig pushConfig;

    public PushSettingsStore(SettingsStorage store) {
        storage = store;
    }

    /**
     * Resolves broadcast receivers for the action, limited to the given package, and returns the
     * class name of the first match. It returns null when an input is empty, no receiver matches
     * or the query throws; a thrown exception goes to the error reporter.
     */
    private static String queryReceiverClass(Context context, String packageName, String action) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            return null;
        }

        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent,
                    PackageManager.GET_RESOLVED_FILTER);
            if (receivers != null && receivers.size() > 0) {
                return receivers.get(0).activityInfo.name;
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception,
                    new StringBuilder(StringDecoder._se_v1("").intern()),
                    StringDecoder._se_v1("").intern());
        }
        return null;
    }
    @Override
    public final String getRegId() {
        // A cache hit with a non-empty id wins. Otherwise storage is read, and an empty stored id
        // is returned without being cached, so the next call reads storage again.
        SettingsEntry entry = cache.get(ConfigManager.getInstance().getContext().getPackageName());
        if (entry != null) {
            String id = entry.getRegId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }

        String id = storage.getRegId();
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        if (entry == null) {
            entry = new SettingsEntry();
        }
        entry.setRegId(id);
        cache.put(ConfigManager.getInstance().getContext().getPackageName(), entry);
        return id;
    }

    @Override
    public final String getReceiverClass(Context context, String action) {
        if (!TextUtils.isEmpty(receiverName)) {
            return receiverName;
        }
        String tag = StringDecoder._se_v1("").intern();
        if (context == null || TextUtils.isEmpty(action)) {
            PushLogger.info(tag, StringDecoder._se_v1("").intern() + context
                    + StringDecoder._se_v1("").intern() + action);
            // Bad input yields an empty string, while a failed lookup below yields null.
            // receiverName stays empty in both cases, so a later call retries the lookup.
            return "";
        }
        String packageName = context.getPackageName();
        receiverName = queryReceiverClass(context, packageName, action);
        if (TextUtils.isEmpty(receiverName)) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern() + action
                    + StringDecoder._se_v1("").intern() + packageName);
        }
        return receiverName;
    }

    @Override
    public final void setPushConfig(PushConfig config) {
        if (config == null) {
            return;
        }

        // The field is set first, so getPushConfig returns this object instead of rebuilding one
        // from the stored bits.
        pushConfig = config;
        Context context = ConfigManager.getInstance().getContext();
        // Bit 0: privacy statement agreed, bit 1: multi-user mode
        int privacyConfig = config.isAgreePrivacyStatement() ? 0x01 : 0;
        if (config.isOpenMultiUser()) {
            privacyConfig |= 0x02;
        }
        // Example: agreed and multi-user gives 0x03, agreed only gives 0x01, and neither gives 0.
        storage.putInt(StringDecoder._se_v1("").intern(), privacyConfig);

        // Applying the config runs on the shared executor, so it may finish after this method
        // returns.
        ExecutorHelper.getInstance().execute(new ConfigApplyTask(this, context, config));
    }

    @Override
    public final void setAppId(String id) {
        storage.putString(StringDecoder._se_v1("").intern(), id);
        // A missing entry is created here, so setting the app id also makes this package's entry
        // exist in the static cache.
        SettingsEntry entry = cache.get(ConfigManager.getInstance().getContext().getPackageName());
        if (entry == null) {
            entry = new SettingsEntry();
        }
        entry.setAppId(id);
        cache.put(ConfigManager.getInstance().getContext().getPackageName(), entry);
    }

    public final String getAppId() {
        SettingsEntry entry = cache.get(ConfigManager.getInstance().getContext().getPackageName());
        // An empty cached app id, as left by clearAppId, falls through to the stored value.
        if (entry != null && !TextUtils.isEmpty(entry.getAppId())) {
            return entry.getAppId();
        }
        return storage.getString(KEY_APP_ID, null);
    }

    public final String getTagTimes() {
        return storage.getString(KEY_TAG_TIMES, null);
    }

    public final void saveTagTimes(String json) {
        storage.putString(KEY_TAG_TIMES, json);
    }

    public final void clearTagTimes() {
        storage.remove(KEY_TAG_TIMES);
    }
    @Override
    public final void clearAppId() {
        // Clears by writing an empty string through setAppId, so both storage and cache hold an
        // empty value rather than the key being removed.
        setAppId("");
    }
    @Override
    public final void setAppKey(String token) {
        storage.putString(StringDecoder._se_v1("").intern(), token);
        SettingsEntry entry = cache.get(ConfigManager.getInstance().getContext().getPackageName());
        if (entry == null) {
            entry = new SettingsEntry();
        }
        entry.setAppKey(token);
        cache.put(ConfigManager.getInstance().getContext().getPackageName(), entry);
    }

    @Override
    public final String getAppKey() {
        SettingsEntry entry = cache.get(ConfigManager.getInstance().getContext().getPackageName());
        if (entry != null) {
            String token = entry.getAppKey();
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        }

        // Uses the same cache-then-storage order as getRegId; an empty stored key is returned
        // without being cached.
        String token = storage.getAppKey();
        if (TextUtils.isEmpty(token)) {
            return token;
        }
        if (entry == null) {
            entry = new SettingsEntry();
        }
        entry.setAppKey(token);
        cache.put(ConfigManager.getInstance().getContext().getPackageName(), entry);
        return token;
    }
    @Override
    public final void setToken(String token) {
        storage.putString(StringDecoder._se_v1("").intern(), token);
    }
    @Override
    public final void clearToken() {
        setToken("");
    }
    @Override
    public final void setPushId(String id) {
        storage.putString(StringDecoder._se_v1("").intern(), id);
    }
    @Override
    public final void clearAll() {
        // Also empties the static cache, which drops every cached entry shared by all instances.
        storage.clear();
        cache.clear();
    }
    @Override
    public final void setDeviceId(String id) {
        storage.putString(StringDecoder._se_v1("").intern(), id);
    }
    @Override
    public final String getSecret() {
        return storage.getString(StringDecoder._se_v1("").intern(), null);
    }
    @Override
    public final String getAlias() {
        return storage.getString(StringDecoder._se_v1("").intern(), null);
    }
    @Override
    public final void clearAlias() {
        storage.remove(StringDecoder._se_v1("").intern());
    }
    @Override
    public final String getDeviceId() {
        return storage.getString(StringDecoder._se_v1("").intern(), null);
    }
    @Override
    public final void clearDeviceId() {
        storage.remove(StringDecoder._se_v1("").intern());
    }
    @Override
    public final String getLatestAppInfo() {
        AppInfo info = PackageUtils.queryAppInfo(ConfigManager.getInstance().getContext(), ConfigManager.getInstance().getPackageName());
        if (info == null) {
            return null;
        }
        // A missing app info and an invalid one both give null, so callers can't tell them apart.
        if (info.isInvalid()) {
            return null;
        }

        return info.getInfo();
    }
    @Override
    public final int getProtocolVersion() {
        return 31;
    }

    @Override
    public final PushConfig getPushConfig() {
        if (pushConfig != null) {
            return pushConfig;
        }

        // Without a set config, the stored bits are decoded. The default of 1 reads as privacy
        // agreed and multi-user off when nothing was stored.
        int value = storage.getInt(StringDecoder._se_v1("").intern(), 1);
        return new PushConfig.Builder()
                .agreePrivacyStatement((value & 0x01) != 0)
                .openMultiUserMode((value & 0x02) != 0)
                .build();
    }

}
