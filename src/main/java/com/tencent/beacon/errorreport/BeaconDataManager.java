/*
 * Single eagerly created ErrorReporter whose app id and version are read from AppInfoHelper at
 * each call. getInstance, getErrorReporter and getReporter return the same object, so callers may
 * use any of them.
 */
package com.tencent.beacon.errorreport;

import com.tencent.beacon.appinfo.AppInfoHelper;

public final class BeaconDataManager extends ErrorReporter {
    private static final BeaconDataManager INSTANCE = new BeaconDataManager();

    public static BeaconDataManager getInstance() {
        return INSTANCE;
    }

    public static BeaconDataManager getErrorReporter() {
        return INSTANCE;
    }

    public static BeaconDataManager getReporter() {
        return INSTANCE;
    }

    @Override
    public String getAppId() {
        return AppInfoHelper.getAppId();
    }

    @Override
    public String getAppVersion() {
        return AppInfoHelper.getAppVersion();
    }
}
