/*
 * Process-wide singleton holding the application context, a settings store built from it, an
 * in-memory push state and a privacy-based restriction check. init must run before any getter that
 * uses the context or store, or those getters throw NullPointerException. The three store getters
 * all return the same object.
 */
package com.vivo.push.restructure;

import android.content.Context;

import com.vivo.push.restructure.settings.PushSettingsStore;
import com.vivo.push.util.SettingsStorage;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private Context context;
    private PushSettingsStore store;
    private final PushState pushState = new PushState();
    private final Restrictions restrictions = new Restrictions();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the application context when one exists, which outlives any Activity passed in. The
     * store is rebuilt only when the context object changes, so repeated calls with the same
     * application keep the existing store.
     */
    public final synchronized void init(Context aContext) {
        Context appContext = aContext.getApplicationContext() == null ? aContext : aContext.getApplicationContext();
        if (context != appContext) {
            context = appContext;
            store = new PushSettingsStore(new SettingsStorage(context, "com.vivo.push"));
        }
    }

    public final Context getContext() {
        return context;
    }

    public final String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Returns 1 when the stored config enables multi-user, otherwise 0.
     */
    public final int getClientMode() {
        return store.getPushConfig().isOpenMultiUser() ? 1 : 0;
    }

    public final PushSettingsStore getConfig() {
        return store;
    }

    public final PushSettingsStore getSettings() {
        return store;
    }

    public final PushSettingsStore getCache() {
        return store;
    }

    public final PushState getPushConfig() {
        return pushState;
    }

    public final Restrictions getRestrictions() {
        return restrictions;
    }

    public static final class PushState {
        /**
         * Volatile, so readers on other threads see the latest writes. state and flags are written
         * one after the other, so a reader can see one new value and one old.
         */
        private volatile int state = 0;
        private volatile int flags = 0;

        public final int getState() {
            return state;
        }

        /**
         * True if any bit of flag is set: with flags 6 (binary 110), isFlagEnabled(2) is true and
         * isFlagEnabled(1) is false.
         */
        public final boolean isFlagEnabled(int flag) {
            return (flags & flag) != 0;
        }

        public final void update(int aState, int aFlags) {
            state = aState;
            flags = aFlags;
        }
    }

    public static final class Restrictions {
        /**
         * Ignores its argument and reads the singleton's settings, so it needs init to have run
         * and stays true until the privacy statement is agreed.
         */
        public final boolean isRestricted(Context aContext) {
            return !INSTANCE.getSettings().getPushConfig().isAgreePrivacyStatement();
        }
    }
}
