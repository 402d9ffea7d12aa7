/*
 * Process-wide singleton supplying a fixed brand prefix and app config name; getBrand("") returns
 * "grs", which LocalConfigManager passes to AssetsUtil.list.
 */
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private static final String BRAND = "grs";

    private static final String APP_CONFIG_NAME = "";

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getBrand(String separator) {
        return BRAND + separator;
    }

    public String getAppConfigName() {
        return APP_CONFIG_NAME;
    }
}
