// Stand-in for the ThumbPlayer SDK's global player configuration.
package com.tencent.thumbplayer.tcmedia.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

public class TPPlayerConfig {
    private static final int platform = 0;
    private static final String guid = UUID.randomUUID().toString();
    private static String proxyCacheDir;
    private static String proxyDataDir;
    private static String proxyConfigDir;
    private static boolean dataReportEnable = true;
    private static long proxyMaxUseMemoryMB;
    private static long proxyMaxStorageSizeMB;

    public static int getPlatform() {
        return platform;
    }

    public static String getGuid() {
        return guid;
    }

    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getProxyCacheDir() {
        return proxyCacheDir;
    }

    public static String getProxyDataDir() {
        return proxyDataDir;
    }

    public static String getProxyConfigDir() {
        return proxyConfigDir;
    }

    public static boolean isDataReportEnable() {
        return dataReportEnable;
    }

    public static long getProxyMaxUseMemoryMB() {
        return proxyMaxUseMemoryMB;
    }

    public static long getProxyMaxStorageSizeMB() {
        return proxyMaxStorageSizeMB;
    }

    public static void setProxyMaxStorageSizeMB(long value) {
        proxyMaxStorageSizeMB = value;
    }
}
