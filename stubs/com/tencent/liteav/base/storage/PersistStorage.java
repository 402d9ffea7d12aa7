// Stand-in for the LiteAV SDK's native key-value storage, kept in the application's shared preferences.
package com.tencent.liteav.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.liteav.base.ContextUtils;

import java.util.Map;
import java.util.Set;

public class PersistStorage {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PersistStorage(String name) {
        preferences = ContextUtils.getApplicationContext()
                .getSharedPreferences("liteav_storage_" + name, Context.MODE_PRIVATE);
    }

    public Long getLong(String key) {
        Object value = preferences.getAll().get(key);
        return value instanceof Long ? (Long) value : null;
    }

    public String getString(String key) {
        Object value = preferences.getAll().get(key);
        return value instanceof String ? (String) value : null;
    }

    public Set<String> keys() {
        Map<String, ?> all = preferences.getAll();
        return all.keySet();
    }

    public synchronized void put(String key, long value) {
        editor().putLong(key, value);
    }

    public synchronized void put(String key, String value) {
        editor().putString(key, value);
    }

    public synchronized void clear(String key) {
        editor().remove(key);
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}
