/*
 * Wraps an Android Bundle with typed put and get methods, and on construction stamps the package
 * and target keys that PushCommand defines. PushCommand.fillBundle writes a command into one of
 * these and readFrom reads it back, while getBundle hands the underlying Bundle to an Intent. The
 * wrapped Bundle is the caller's own object, not a copy, so writes through this class change it.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBundle {
    private final Bundle bundle;

    public MessageBundle(String packageName, String target, Bundle aBundle) {
        // A null bundle is replaced by a fresh one, so every later put and get has a target.
        bundle = aBundle == null ? new Bundle() : aBundle;
        // A null package or target leaves any value already in the bundle under that key.
        if (packageName != null) {
            bundle.putString(PushCommand.KEY_PACKAGE, packageName);
        }
        if (target != null) {
            bundle.putString(PushCommand.KEY_TARGET, target);
        }
    }

    public final void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public final void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public final void putLong(String key, long value) {
        bundle.putLong(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public final void putByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
    }

    public final void putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    public final String getString(String key) {
        return bundle.getString(key);
    }

    /**
     * A missing key, or a value of another type, yields defaultValue; PushManager passes -1 for
     * the command key so that an absent command can be detected.
     */
    public final int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return bundle.getLong(key, defaultValue);
    }

    /**
     * An absent key reads as false.
     */
    public final boolean getBoolean(String key) {
        return bundle.getBoolean(key, false);
    }

    public final byte[] getByteArray(String key) {
        return bundle.getByteArray(key);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return bundle.getStringArrayList(key);
    }

    public final Serializable getSerializable(String key) {
        return bundle.getSerializable(key);
    }

    public final Bundle getBundle() {
        return bundle;
    }
}
