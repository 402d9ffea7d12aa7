/*
 * Reads and writes settings in a private SharedPreferences file whose name the caller chooses,
 * with shortcuts for the regId and appKey entries.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStorage {
    /**
     * These are the keys read by getRegId and getAppKey, so writing them with putString changes
     * what those getters return.
     */
    static final String KEY_REG_ID = "regId";
    static final String KEY_APP_KEY = "appKey";

    private final SharedPreferences preferences;

    public SettingsStorage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final String getRegId() {
        return preferences.getString(KEY_REG_ID, null);
    }

    public final String getAppKey() {
        return preferences.getString(KEY_APP_KEY, null);
    }

    public final String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public final void putString(String key, String value) {
        // apply updates memory at once and disk in the background, so a following get on the same
        // file sees the new value even before the disk write finishes.
        preferences.edit().putString(key, value).apply();
    }

    public final void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public final void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public final void clear() {
        preferences.edit().clear().apply();
    }
}
