/*
 * Gives native code a key-value store backed by one private SharedPreferences file, which the
 * constructor opens once. Every getter and setter builds the stored key by prefixing the caller's
 * key with the string from StringDecoder._se_v1, so keys written here stay apart from unprefixed
 * keys in that file. A null key makes the getters return the caller's default and isKeyExists
 * return false, and it makes the writers do nothing.
 */
package com.tencent.cloud.tuikit.engine.base;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.cloud.tuikit.engine.common.ContextProvider;
import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;

@JNINamespace("tuikit::engine::basic")
public class LocalStorage {
    private static final String LOCAL_STORAGE_KEY_PREFIX = "";
    private static final String PREFERENCE_FILE_NAME     = "";

    private final SharedPreferences mPreferences;

    /**
     * Handle to the native counterpart, set to zero by destroy; the preferences stay usable after
     * that because no method here checks it.
     */
    private long mNativeLocalStorage;

    @CalledByNative
    public LocalStorage(long nativeLocalStorage) {
        // Depends on ContextProvider already holding a context; if it returns null, this call
        // throws and the object is not created.
        this.mPreferences = ContextProvider.getApplicationContext().getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        this.mNativeLocalStorage = nativeLocalStorage;
    }

    @CalledByNative
    public void destroy() {
        mNativeLocalStorage = 0;
    }

    @CalledByNative
    public boolean getBool(String key, boolean defValue) {
        if (key == null) {
            return defValue;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        // If the value stored under this key is not a boolean, SharedPreferences throws
        // ClassCastException instead of returning the default; getString and getUInt64 behave the
        // same way for their types.
        return mPreferences.getBoolean(preferenceKey, defValue);
    }

    @CalledByNative
    public String getString(String key, String defValue) {
        if (key == null) {
            return defValue;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        return mPreferences.getString(preferenceKey, defValue);
    }

    @CalledByNative
    public long getUInt64(String key, long defValue) {
        if (key == null) {
            return defValue;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        return mPreferences.getLong(preferenceKey, defValue);
    }

    @CalledByNative
    public boolean isKeyExists(String key) {
        if (key == null) {
            return false;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        return mPreferences.contains(preferenceKey);
    }

    @CalledByNative
    public void removeKey(String key) {
        if (key == null) {
            return;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        // apply updates the in-memory map at once and writes the file in the background, so a read
        // right after sees the change, but a process crash before the write can lose it; the
        // setters below work the same way.
        mPreferences.edit().remove(preferenceKey).apply();
    }

    @CalledByNative
    public void setBool(String key, boolean value) {
        if (key == null) {
            return;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        mPreferences.edit().putBoolean(preferenceKey, value).apply();
    }

    @CalledByNative
    public void setString(String key, String value) {
        if (key == null) {
            return;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        mPreferences.edit().putString(preferenceKey, value).apply();
    }

    @CalledByNative
    public void setUInt64(String key, long value) {
        if (key == null) {
            return;
        }
        String preferenceKey = StringDecoder._se_v1("").intern().concat(key);
        mPreferences.edit().putLong(preferenceKey, value).apply();
    }
}
