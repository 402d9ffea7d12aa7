/*
 * Forwards call-state and background-state callbacks unchanged to static SystemInfoAndroid notify
 * methods, passing along the held instance, so one object can subscribe to both monitors.
 */
package com.tencent.cloud.tuikit.engine.base;

public final class SystemInfoStateListener
        implements AppStateMonitor.BackgroundStateListener, CallStateMonitor.CallStateListener {
    public final SystemInfoAndroid systemInfo;

    public SystemInfoStateListener(SystemInfoAndroid systemInfo) {
        this.systemInfo = systemInfo;
    }

    @Override
    public void onCallStateChanged(int i) {
        SystemInfoAndroid.notifyCallStateChanged(this.systemInfo, i);
    }

    @Override
    public void onStateChanged(boolean z) {
        SystemInfoAndroid.notifyBackgroundStateChanged(this.systemInfo, z);
    }
}
