/*
 * Singleton that reads the SDK config value from the app's manifest meta-data. It returns null
 * when the entry is absent, and also before ConfigManager.init, because getMetaData catches the
 * failure caused by the null context.
 */
package com.vivo.push.sdk;

import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.ContextUtil;

public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public final String getConfigValue() {
        return ContextUtil.getMetaData(ConfigManager.getInstance().getContext(), ContextUtil.META_SDK_CONFIG);
    }
}
