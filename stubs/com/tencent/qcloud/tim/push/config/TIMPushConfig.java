// Stand-in for the Tencent TIMPush SDK (a push service): its settings.
package com.tencent.qcloud.tim.push.config;

public class TIMPushConfig {
    private static final TIMPushConfig INSTANCE = new TIMPushConfig();

    private boolean autoRegisterPush = true;
    private boolean requestPostNotificationPermission = true;

    public static TIMPushConfig getInstance() {
        return INSTANCE;
    }

    public void setAutoRegisterPush(boolean autoRegisterPush) {
        this.autoRegisterPush = autoRegisterPush;
    }

    public boolean isAutoRegisterPush() {
        return autoRegisterPush;
    }

    public void enableRequestPostNotificationPermission(boolean enable) {
        this.requestPostNotificationPermission = enable;
    }

    public boolean isRequestPostNotificationPermission() {
        return requestPostNotificationPermission;
    }
}
