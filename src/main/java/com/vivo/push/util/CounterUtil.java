/*
 * Singleton that writes integers to the private SharedPreferences file com.vivo.push.counter,
 * committing them asynchronously through apply. It throws if ConfigManager has no context yet.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.restructure.ConfigManager;

public final class CounterUtil {
    private static final CounterUtil INSTANCE = new CounterUtil();

    public static CounterUtil getInstance() {
        return INSTANCE;
    }

    public final void putInt(String key, int value) {
        ConfigManager.getInstance().getContext().getSharedPreferences("com.vivo.push.counter", Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }
}
