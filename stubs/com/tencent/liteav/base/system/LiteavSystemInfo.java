// Stand-in for the LiteAV SDK's native system-info helper, read from Android.
package com.tencent.liteav.base.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.tencent.liteav.base.ContextUtils;

public class LiteavSystemInfo {

    public static String getAppVersion() {
        Context context = ContextUtils.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) ContextUtils.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getDeviceUuid() {
        String id = Settings.Secure.getString(ContextUtils.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getAppName() {
        Context context = ContextUtils.getApplicationContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int getSystemOSVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppPackageName() {
        return ContextUtils.getApplicationContext().getPackageName();
    }
}
