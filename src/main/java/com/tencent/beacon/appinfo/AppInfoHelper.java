/*
 * Gathers and caches facts about the host app and the current process: version string, package
 * name and label, app id, launch time, process key, foreground state and importance. Several
 * getters compute once and keep the answer in static fields, so later calls skip the system and
 * preferences lookups. Package, label and version reads go through the context held by
 * BeaconContext, so they return null or empty until that context is set. Three checks compare a
 * value stored in PrefsStore with the current one, write the new value back through the editor's
 * apply, and report or record whether it changed.
 */
package com.tencent.beacon.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.base.util.ProcessUtil;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.errorreport.TaskScheduler;

import java.util.List;

public class AppInfoHelper {
    /**
     * Stays empty until setAppId receives a numeric id above 10000.
     */
    private static String appId = "";
    /**
     * Filled lazily by getAppVersion; a null from buildVersionString is not cached, so the build
     * is retried on the next call, while an empty string from a failed lookup is kept.
     */
    public static String appVersion = null;
    /**
     * Decimal form of the per-process launch time, set once under the class lock in getLaunchTime.
     */
    private static String launchTime = null;
    public static boolean initialized = false;
    /**
     * Once set, foregroundResult is returned for every later call, whatever package name is
     * passed.
     */
    private static boolean foregroundChecked = false;
    private static boolean foregroundResult = true;
    /**
     * Zero means not yet read; filled with Process.myPid on first need and shared by
     * getProcessImportance and getProcessKey.
     */
    public static int processId = 0;
    public static String processKey = "";
    private static boolean importanceCached = false;
    /**
     * Holds the importance found by getProcessImportance once importanceCached is true; -2 marks
     * the strategy-disabled answer, which is never cached.
     */
    private static int cachedImportance = -2;
    private static boolean versionChanged = false;

    public static String getAppVersion() {
        if (appVersion == null) {
            appVersion = buildVersionString();
        }
        return appVersion;
    }

    public static String getLaunchTime(Context context) {
        synchronized (AppInfoHelper.class) {
            if (TextUtils.isEmpty(launchTime)) {
                // The key is a decoded prefix plus the process name, so each process keeps its own
                // first launch time.
                String sb = new StringBuilder(StringDecoder._se_v1("").intern()).append(getProcessName(context)).toString();
                PrefsStore prefs = PrefsStore.getInstance();
                long time = prefs.getLong(sb, 0);
                // Zero means nothing is stored yet: take the current time and persist it on the
                // scheduler thread, so the value is returned before that write finishes.
                if (time == 0) {
                    time = AppInfoUtil.getCurrentTime();
                    TaskScheduler.getInstance().post(new PrefsWriteTask(prefs, sb, time));
                }
                // Caching the string lets every later call, from any thread, skip the preferences
                // read.
                launchTime = String.valueOf(time);
                Object[] objArr = new Object[2];
                objArr[0] = sb;
                objArr[1] = launchTime;
                LogUtil.logInfo(StringDecoder._se_v1("").intern(), objArr);
            }
            Object[] objArr2 = new Object[1];
            objArr2[0] = launchTime;
            LogUtil.logInfo(StringDecoder._se_v1("").intern(), objArr2);
            String str = launchTime;
            return str;
        }
    }

    public static void setAppId(String id) {
        if (TextUtils.isEmpty(id)) {
            LogUtil.logError(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        try {
            // Only numeric ids above 10000 replace appId: "12345" is stored, "9999" is ignored
            // without a log, and "abc" throws NumberFormatException, which is logged.
            if (Long.parseLong(id) > 10000) {
                appId = id;
            }
        } catch (Exception e) {
            LogUtil.logError(StringDecoder._se_v1("").intern(), new Object[0]);
        }
    }

    public static boolean isPackageForeground(Context context, String packageName) {
        if (foregroundChecked) {
            return foregroundResult;
        }
        // Invalid input returns false without caching, so a later valid call still queries the
        // system.
        if (context == null || packageName == null || packageName.trim().length() <= 0) {
            return false;
        }
        // With the strategy disabled the answer is true, and nothing is queried or cached.
        if (StrategyConfig.getInstance().isEnabled()) {
            List<ActivityManager.RunningAppProcessInfo> runProcessInfos = ((ActivityManager) context.getSystemService(StringDecoder._se_v1("").intern())).getRunningAppProcesses();
            // An empty or missing process list returns false and leaves the cache unset, so the
            // query runs again next time.
            if (runProcessInfos == null || runProcessInfos.size() == 0) {
                LogUtil.logError(StringDecoder._se_v1("").intern(), new Object[0]);
                return false;
            }
            // The first foreground process whose package list holds packageName settles the cached
            // answer as true; if none does, false is cached.
            for (ActivityManager.RunningAppProcessInfo processInfo : runProcessInfos) {
                // 100 is IMPORTANCE_FOREGROUND
                if (processInfo.importance == 100) {
                    for (String pkgName : processInfo.pkgList) {
                        if (packageName.equals(pkgName)) {
                            foregroundResult = true;
                            foregroundChecked = true;
                            return true;
                        }
                    }
                }
            }
            foregroundResult = false;
            foregroundChecked = true;
            return false;
        }
        LogUtil.logInfo(StringDecoder._se_v1("").intern(), Boolean.valueOf(false));
        return true;
    }

    public static int getProcessImportance(Context context) {
        if (importanceCached) {
            return cachedImportance;
        }
        if (processId == 0) {
            processId = Process.myPid();
        }
        // With the strategy disabled, -2 is returned uncached; otherwise the running-process list
        // is scanned for this pid.
        if (StrategyConfig.getInstance().isEnabled()) {
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder._se_v1("").intern());
            if (!(am == null || am.getRunningAppProcesses() == null)) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == processId) {
                        cachedImportance = info.importance;
                        importanceCached = true;
                        return cachedImportance;
                    }
                }
            }
            // A missing manager or list, or no entry for this pid, caches 0 as the importance.
            cachedImportance = 0;
            importanceCached = true;
            return cachedImportance;
        }
        LogUtil.logInfo(StringDecoder._se_v1("").intern(), Boolean.valueOf(false));
        return -2;
    }

    /**
     * Null when no context has been set and an empty string when the context reports none;
     * buildVersionString treats both as missing.
     */
    public static String getPackageName() {
        Context context = BeaconContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        String pkgName = context.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = "";
        }
        return pkgName;
    }

    public static String getAppName() {
        Context context = BeaconContext.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppId() {
        return appId;
    }

    public static String getProcessName(Context context) {
        return ProcessUtil.getCurrentProcessName();
    }

    public static String getProcessKey() {
        // An empty processKey means the key has not been built; after the first build the same key
        // is returned for the life of the process.
        if (!"".equals(processKey)) {
            return processKey;
        }
        if (processId == 0) {
            processId = Process.myPid();
        }
        StringBuilder sb = new StringBuilder();
        // Combines the empty key, the pid and a decoded string through MiscHelpers, then appends
        // AppInfoUtil.getCurrentTime() in a second builder.
        processKey = MiscHelpers.appendIntString(sb.append(processKey), processId, StringDecoder._se_v1("").intern());
        sb = new StringBuilder();
        processKey = sb.append(processKey).append(AppInfoUtil.getCurrentTime()).toString();
        return processKey;
    }

    public static boolean isDebuggable(Context c) {
        int i;
        boolean z = false;
        // A null context or failing lookup is logged and treated as flags 0, giving false.
        try {
            i = c.getApplicationInfo().flags;
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            i = 0;
        }
        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
        if ((i & 2) != 0) {
            z = true;
        }
        return z;
    }

    /**
     * Produces the value cached by getAppVersion: null when no package name is known, versionCode
     * as text when versionName is blank, otherwise the cleaned versionName with a decoded
     * separator and versionCode appended when it has fewer than three periods. Example: name "
     * 1.2.3 " with code 45 trims to "1.2.3", which has two periods, so the result is "1.2.3", the
     * separator, then "45". Any failure in the lookup yields "".
     */
    public static synchronized String buildVersionString() {
        String str = "";
        synchronized (AppInfoHelper.class) {
            String packageName = getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                str = null;
            } else {
                Context context = BeaconContext.getInstance().getContext();
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    str = pInfo.versionName;
                    int verCode = pInfo.versionCode;
                    if (str == null || str.trim().length() <= 0) {
                        str = "" + verCode;
                    } else {
                        str = str.trim();
                        str = str.replace('\n', ' ').replace('\r', ' ');
                        String exoticCharacter = StringDecoder._se_v1("").intern();
                        String realCharacter = StringDecoder._se_v1("").intern();
                        str = str.replace(exoticCharacter, realCharacter);
                        int period_count = 0;
                        for (char c : str.toCharArray()) {
                            if (c == '.') {
                                period_count++;
                            }
                        }
                        if (period_count < 3) {
                            LogUtil.logInfo(StringDecoder._se_v1("").intern(), Integer.valueOf(verCode));
                            StringBuilder sb = new StringBuilder();
                            str = sb.append(str).append(StringDecoder._se_v1("").intern()).append(verCode).toString();
                        }
                        LogUtil.logInfo(StringDecoder._se_v1("").intern(), str);
                    }
                } catch (Throwable e) {
                    LogUtil.logThrowable(e);
                    LogUtil.logWarn(e.toString(), new Object[0]);
                    str = "";
                }
            }
        }
        return str;
    }

    /**
     * Returns true and stores the current version under a decoded key when the stored value read
     * under a decoded key is empty or differs; returns false for a null context or an unchanged
     * version. When AppInfoUtil rejects the editor the write is skipped but true is still
     * returned.
     */
    public static synchronized boolean checkVersionChanged(Context context) {
        boolean z = false;
        synchronized (AppInfoHelper.class) {
            if (context == null) {
                LogUtil.logWarn(StringDecoder._se_v1("").intern(), new Object[0]);
                z = false;
            } else {
                PrefsStore pref = PrefsStore.getInstance();
                String lastVersion = pref.getString(StringDecoder._se_v1("").intern(), "");
                String currentVersion = getAppVersion();
                if (lastVersion.isEmpty() || !lastVersion.equals(currentVersion)) {
                    SharedPreferences.Editor editor = pref.edit();
                    if (AppInfoUtil.isValidEditor(editor)) {
                        editor.putString(StringDecoder._se_v1("").intern(), currentVersion).apply();
                    }
                    z = true;
                } else {
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * Delegates to checkVersionState, which updates versionChanged and the stored version.
     */
    public static void refreshVersionState() {
        checkVersionState();
    }

    public static boolean isCurrentAppForeground(Context context) {
        // A null context throws NullPointerException here, because getPackageName runs before
        // isPackageForeground's null check.
        return isPackageForeground(context, context.getPackageName());
    }

    /**
     * Compares the value stored under a decoded key with BeaconContext.getUserId(); when it is
     * missing or different, the user id is stored and true is returned, otherwise false.
     */
    public static synchronized boolean checkAppIdChanged() {
        boolean z = true;
        synchronized (AppInfoHelper.class) {
            PrefsStore pref = PrefsStore.getInstance();
            String lastAppid = pref.getString(StringDecoder._se_v1("").intern(), "");
            String currentAppid = BeaconContext.getInstance().getUserId();
            if (TextUtils.isEmpty(lastAppid) || !currentAppid.equals(lastAppid)) {
                SharedPreferences.Editor editor = pref.edit();
                if (AppInfoUtil.isValidEditor(editor)) {
                    editor.putString(StringDecoder._se_v1("").intern(), currentAppid).apply();
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    /**
     * A null context or empty process name counts as the main process; otherwise the process name
     * must equal the package name exactly, so any process with a suffixed name is not main.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String processName = getProcessName(context);
        if (!TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Reads and writes the same decoded key: an empty or different stored value sets
     * versionChanged to true and stores the current version, while an equal one sets false and
     * returns without writing. Any exception is logged and leaves versionChanged as it was.
     */
    private static void checkVersionState() {
        String flag = StringDecoder._se_v1("").intern();
        try {
            PrefsStore pref = PrefsStore.getInstance();
            String lastVersion = pref.getString(flag, "");
            String currentVersion = getAppVersion();
            if (TextUtils.isEmpty(lastVersion)) {
                versionChanged = true;
            } else if (currentVersion.equals(lastVersion)) {
                versionChanged = false;
                return;
            } else {
                versionChanged = true;
            }
            SharedPreferences.Editor editor = pref.edit();
            if (AppInfoUtil.isValidEditor(editor)) {
                editor.putString(flag, currentVersion).apply();
            }
        } catch (Exception e) {
            LogUtil.logWarn(StringDecoder._se_v1("").intern(), new Object[0]);
            LogUtil.logThrowable(e);
        }
    }
}
