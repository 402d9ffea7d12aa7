/*
 * Wraps an Android Bundle in a MessageBundle built with two null arguments, and exposes
 * short-named overloads that delegate one-to-one to the inherited typed put and get methods. The
 * writer is chosen by the static type of the value, and the int and long readers take a default to
 * return when the key is absent.
 */
package com.vivo.push;

import android.os.Bundle;

import java.util.ArrayList;

public final class d_2 extends MessageBundle {
    public d_2(Bundle bundle) {
        super(null, null, bundle);
    }

    public final void a(String key, String value) {
        putString(key, value);
    }

    public final void a(String key, int value) {
        putInt(key, value);
    }

    public final void a(String key, long value) {
        putLong(key, value);
    }

    public final void a(String key, boolean value) {
        putBoolean(key, value);
    }

    public final void a(String key, byte[] value) {
        putByteArray(key, value);
    }

    public final void a(String key, ArrayList<String> value) {
        putStringArrayList(key, value);
    }

    public final String a(String key) {
        return getString(key);
    }

    /**
     * A call like b(key, 0) resolves to this int reader and b(key, 0L) to the long reader below,
     * so the literal type of the default decides which getter runs.
     */
    public final int b(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public final long b(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public final byte[] b(String key) {
        return getByteArray(key);
    }

    public final ArrayList<String> c(String key) {
        return getStringArrayList(key);
    }

    public final boolean e(String key) {
        return getBoolean(key);
    }

    public final Bundle b() {
        return getBundle();
    }
}
