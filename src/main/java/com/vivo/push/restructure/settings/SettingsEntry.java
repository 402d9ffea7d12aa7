/*
 * Mutable in-memory record of a registration id, an app key and an app id, each null until its
 * setter runs; nothing is validated or synchronized.
 */
package com.vivo.push.restructure.settings;

final class SettingsEntry {
    private String regId;
    private String appKey;
    private String appId;

    public final String getRegId() {
        return regId;
    }

    public final void setRegId(String id) {
        regId = id;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String key) {
        appKey = key;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String id) {
        appId = id;
    }
}
