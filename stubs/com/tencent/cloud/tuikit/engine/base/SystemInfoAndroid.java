// Stand-in for the TUIRoomEngine SDK's native system-info bridge: it keeps the last states reported to the engine.
package com.tencent.cloud.tuikit.engine.base;

public class SystemInfoAndroid {
    private int callState;
    private boolean background;

    public static void refreshSystemInfo(SystemInfoAndroid systemInfo) {
    }

    public static void getAppRunInfo(SystemInfoAndroid systemInfo) {
    }

    public static void notifyCallStateChanged(SystemInfoAndroid systemInfo, int state) {
        systemInfo.callState = state;
    }

    public static void notifyBackgroundStateChanged(SystemInfoAndroid systemInfo, boolean isBackground) {
        systemInfo.background = isBackground;
    }
}
