// Stand-in for the tencent_cloud_chat_push Flutter plugin's Application (a push service's host side):
// its onCreate is the plugin's own push set-up.
package com.tencent.chat.flutter.push.tencent_cloud_chat_push.application;

import android.app.Application;

public class TencentCloudChatPushApplication extends Application {
    public static boolean useCustomFlutterEngine = false;
    public static boolean hadLaunchedMainActivity = false;

    private int pushInitCount;

    @Override
    public void onCreate() {
        super.onCreate();
        pushInitCount++;
    }

    public int getPushInitCount() {
        return pushInitCount;
    }
}
