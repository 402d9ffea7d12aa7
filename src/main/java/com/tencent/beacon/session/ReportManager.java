/*
 * Builds a small map of device and app-state values and reports it through the stat module, using
 * preferences to remember which app identity has already been reported. checkAndReport sends at
 * once when the stored fingerprint differs from the current identity, and saves the identity only
 * after a successful send. scheduleIfNeeded checks two stored identities and the strategy config,
 * then posts a SaveStringTask to the task scheduler. triggerReport and getDebugMode are static
 * accessors that let that task reach the private send and the debug flag.
 */
package com.tencent.beacon.session;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.errorreport.TaskScheduler;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StatModule;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {

    private boolean debugMode = false;
    private final boolean isInstalled;

    protected final Context context;

    public ReportManager(Context ctx) {
        context = ctx;
        isInstalled = AppInfoHelper.isCurrentAppForeground(ctx);
    }

    public static boolean triggerReport(ReportManager owner) {
        return owner.sendReport();
    }

    /**
     * 上报参数
     */
    private Map<String, String> buildParams() {
        // debugMode is refreshed on every build, so getDebugMode returns the value read during the
        // most recent report, not the value at construction.
        debugMode = AppInfoHelper.initialized;

        // Initial capacity 8 leaves room for the six entries put below.
        Map<String, String> params = new HashMap<>(8);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        DeviceIdentity deviceIdentity = DeviceIdentity.getInstance();

        String network = deviceInfo.getNetworkType();
        params.put(StringDecoder._se_v1("").intern(), network);

        String firstAdd = AppInfoHelper.isCurrentAppForeground(context)
                ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), firstAdd);

        // Concatenation turns the numeric importance into its decimal text.
        String impt = "" + AppInfoHelper.getProcessImportance(context);
        params.put(StringDecoder._se_v1("").intern(), impt);

        String debug = debugMode ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), debug);

        String sdkVersion = deviceIdentity.getSdkVersion();
        params.put(StringDecoder._se_v1("").intern(), sdkVersion);

        String kernelVersion = deviceIdentity.getKernelVersion();
        params.put(StringDecoder._se_v1("").intern(), kernelVersion);

        return params;
    }

    public static boolean getDebugMode(ReportManager o) {
        return o.debugMode;
    }

    /**
     * 发送上报
     */
    private boolean sendReport() {
        // The map is rebuilt on every send, so each report carries current values; the result is
        // whatever the stat module's report call returns.
        return ((StatModule) BeaconContext.getInstance().getModule(ModuleName.STAT)).report(buildParams());
    }

    public void checkAndReport() {

        PrefsStore sPHelper = PrefsStore.getInstance();
        String key = StringDecoder._se_v1("").intern();
        String lastApkFingerprint = sPHelper.getString(key, "");
        if (!AppInfoUtil.getIdentity().equals(lastApkFingerprint)) {
            LogUtil.debug(StringDecoder._se_v1("").intern());
            if (sendReport()) {
                LogUtil.debug(StringDecoder._se_v1("").intern());

                // The identity is written only after a successful report, so a failed send is
                // tried again on the next call; apply writes asynchronously.
                SharedPreferences.Editor editor = sPHelper.edit();
                if (AppInfoUtil.isValidEditor(editor)) {
                    editor.putString(key, AppInfoUtil.getIdentity()).apply();
                }
            }
        } else {
            // The identity matches the stored one, so nothing is sent.
            LogUtil.error(StringDecoder._se_v1("").intern());
        }
    }

    public void scheduleIfNeeded(StrategyConfig strategyConfig) {
        String currIdentity = AppInfoUtil.getIdentity();
        PrefsStore sPHelper = PrefsStore.getInstance();
        String prevIdentity = sPHelper.getString(StringDecoder._se_v1("").intern(), "");
        String lastReportedIdentity = sPHelper.getString(StringDecoder._se_v1("").intern(), "");

        // A match with either stored identity stops the attempt, so an identity already recorded
        // under either key is not reported again.
        if (currIdentity.equals(prevIdentity) || lastReportedIdentity.equals(currIdentity)) {
            LogUtil.error(StringDecoder._se_v1("").intern());
            return;
        }

        String id = StringDecoder._se_v1("").intern();
        // A true result here also ends the attempt, so reporting goes ahead only when this check
        // fails and the sampling check passes.
        if (strategyConfig.isAllowedUrl(id)) {
            LogUtil.error(StringDecoder._se_v1("").intern());
            return;
        }

        if (strategyConfig.isSampled(id)) {
            // The report runs later on the scheduler, and the task, not this method, saves the
            // identity.
            TaskScheduler.getInstance().post(new SaveStringTask(this, currIdentity, sPHelper));
        } else {
            LogUtil.error(StringDecoder._se_v1("").intern());
        }

    }
}
