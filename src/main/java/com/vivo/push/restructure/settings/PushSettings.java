/*
 * Persistent push settings: registration and device identifiers, app id and key, token, alias and
 * the PushConfig, with setters and clear operations, plus lookup of a receiver class by action and
 * the protocol version.
 */
package com.vivo.push.restructure.settings;

import android.content.Context;

import com.vivo.push.PushConfig;

public interface PushSettings {
    String getRegId();

    String getReceiverClass(Context context, String action);

    void setPushConfig(PushConfig config);

    void setAppId(String id);

    void clearAppId();

    void setAppKey(String key);

    String getAppKey();

    void setToken(String token);

    void clearToken();

    void setPushId(String id);

    void clearAll();

    void setDeviceId(String id);

    String getSecret();

    String getAlias();

    void clearAlias();

    String getDeviceId();

    void clearDeviceId();

    String getLatestAppInfo();

    int getProtocolVersion();

    PushConfig getPushConfig();
}
