/*
 * Answers package and process queries for the push client through PackageManager and
 * ActivityManager. hasPushService, hasServiceSupport and queryAppInfo resolve services for
 * ACTION_PUSH_SERVICE limited to one package, so a package qualifies only if it declares a service
 * filtering that action. isPackageInstalled and hasMetaDataSupport turn lookup exceptions into
 * false. getClientInfo and queryAppInfo return null when the package or a matching service is
 * missing.
 */
package com.vivo.push.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.vivo.push.model.AppInfo;
import com.vivo.push.model.ClientInfo;

import java.util.List;

public final class PackageUtils {
    public static final String ACTION_PUSH_SERVICE = "com.vivo.push.PUSH_SERVICE";

    private PackageUtils() {
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that or any other
     * exception gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkPackage(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getCurrentProcessName(Context context) {
        // On API 28 and later the name is read directly; older releases scan the running processes
        // for the entry with this pid.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when ActivityManager or its process list is unavailable, or when no entry has this
        // pid.
        return null;
    }

    public static int getPackageType(Context context, String packageName) {
        // 0 for the calling app's own package, and 1 for any other name, including null.
        return context.getPackageName().equals(packageName) ? 0 : 1;
    }

    public static boolean hasPushService(Context context, String packageName) {
        return hasResolved(context, ACTION_PUSH_SERVICE, packageName);
    }

    public static boolean hasServiceSupport(Context context, String packageName) {
        return hasResolved(context, ACTION_PUSH_SERVICE, packageName);
    }

    public static boolean hasMetaDataSupport(Context context, String packageName) {
        try {
            // GET_META_DATA is needed for metaData to be filled in. The result is true only when
            // at least one entry is declared.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData != null && !info.metaData.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static ClientInfo getClientInfo(Context context, int mode) {
        String packageName = context.getPackageName();
        if (!isPackageInstalled(context, packageName)) {
            return null;
        }
        // Only COMPONENT_ENABLED_STATE_DISABLED marks the client blocked; the default, enabled and
        // other disabled states leave it false.
        boolean blocked = context.getPackageManager().getApplicationEnabledSetting(packageName)
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        return new ClientInfo(packageName, blocked);
    }

    public static AppInfo queryAppInfo(Context context, String packageName) {
        Intent intent = new Intent(ACTION_PUSH_SERVICE);
        intent.setPackage(packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        // When several services match, the first resolved one wins, and its package is passed to
        // ContextUtil to read the version code.
        String servicePackage = services.get(0).serviceInfo.packageName;
        return new AppInfo(servicePackage, ContextUtil.getVersionCode(context, servicePackage));
    }

    private static boolean hasResolved(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }
}
