/*
 * Runnable that initialises PushManager with the saved context, but only when that context is
 * non-null and the config records agreement to the privacy statement.
 */
package com.vivo.push.restructure.settings;

import android.content.Context;

import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;

final class ConfigApplyTask implements Runnable {
    private final Context context;
    private final PushConfig config;

    public ConfigApplyTask(PushSettingsStore aStore, Context aContext, PushConfig aConfig) {
        context = aContext;
        config = aConfig;
    }

    @Override
    public final void run() {
        if (context != null && config.isAgreePrivacyStatement()) {
            PushManager.getInstance().init(context);
        }
    }
}
