/*
 * Singleton that gives access to a private SharedPreferences file through a Store with get-only
 * methods, and to one lazily created Signer. A new Store is built on each getStore call, while the
 * Signer is created once and shared.
 */
package com.vivo.push.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PushConfig2 {
    private static final PushConfig2 INSTANCE = new PushConfig2();
    private Signer cipher;

    public static PushConfig2 getInstance() {
        return INSTANCE;
    }

    public final Store getStore(Context context) {
        return new Store(context.getSharedPreferences("com.vivo.push.config", Context.MODE_PRIVATE));
    }

    /**
     * Synchronized so that two first calls cannot each build a KeyStoreSigner; once one exists,
     * later contexts are ignored.
     */
    public final synchronized Signer getCipher(Context context) {
        if (cipher == null) {
            cipher = new KeyStoreSigner(context);
        }
        return cipher;
    }

    public static final class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences aPreferences) {
            preferences = aPreferences;
        }

        public final String get(String key) {
            // An absent key returns null.
            return preferences.getString(key, null);
        }

        public final Map<String, ?> getAll() {
            return preferences.getAll();
        }
    }
}
