/*
 * Defers a call on a SystemInfoAndroid instance to whatever thread runs it: mode 0 refreshes the
 * system info, and every other mode value gathers app run info instead.
 */
package com.tencent.cloud.tuikit.engine.base;

public final class SystemInfoRunnable implements Runnable {
    public final int mode;
    public final SystemInfoAndroid systemInfo;

    public SystemInfoRunnable(SystemInfoAndroid systemInfo, int mode) {
        this.mode = mode;
        this.systemInfo = systemInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                SystemInfoAndroid.refreshSystemInfo(this.systemInfo);
                return;
            default:
                SystemInfoAndroid.getAppRunInfo(this.systemInfo);
                return;
        }
    }
}
