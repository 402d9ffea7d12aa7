/*
 * Reads and writes strings in one private SharedPreferences file named at construction; putString
 * uses apply, so the disk write happens in the background, while later getString calls on the same
 * preferences already see the new value.
 */
package com.huawei.hms.framework.network.grs.store;

import android.content.Context;
import android.content.SharedPreferences;

public class GrsStore {
    private final SharedPreferences preferences;

    public GrsStore(Context context, String fileName) {
        this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
