/*
 * Lazily created process-wide wrapper around one private SharedPreferences file named after this
 * class's full name. getInstance builds it from BeaconContext's context on first use, so that
 * context must already be set; every other method reads through the same preferences object.
 */
package com.tencent.beacon.base.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.beacon.appinfo.BeaconContext;

public final class PrefsStore {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built store to other
     * threads.
     */
    private static volatile PrefsStore instance;
    private final SharedPreferences preferences;

    private PrefsStore(Context context) {
        preferences = context.getSharedPreferences(PrefsStore.class.getName(), Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a store.
                if (instance == null) {
                    instance = new PrefsStore(BeaconContext.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return getInstance().preferences;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Each call returns a fresh Editor; nothing is saved until the caller applies or commits it.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
