/*
 * Listens to every activity lifecycle callback to infer when the app moves between foreground and
 * background, and drives session and parameter updates on the stat module. Each callback stores
 * the activity in a shared weak-reference table keyed by hash code, posts a FirstActivityTask
 * once, and schedules a ParamsUpdateTask when the stored identity changes. Resume and stop also
 * feed onForegroundChanged. It starts a new session when the app returns after a pause longer than
 * the session timeout, and calls onBackground once a visit has lasted at least 800 ms.
 * ParamsUpdateTask fills the shared params map.
 */
package com.tencent.beacon.session.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.ConfigStore;
import com.tencent.beacon.errorreport.TaskScheduler;
import com.tencent.beacon.module.StatModule;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过监听各个activity生命状态确定前后台.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so shared across tracker instances; weak references let activities be collected, and
     * entries are keyed by hashCode and never removed here.
     */
    private static SparseArray<WeakReference<Activity>> activityRefs = new SparseArray<>();
    private StatModule statModule;
    /**
     * 首个activity事件是否已处理
     */
    private boolean foregroundReported = false;
    /**
     * 进入前台的时间
     */
    private long foregroundStartTime = 0;
    /**
     * 进入后台的时间
     */
    private long lastPauseTime = 0;
    /**
     * session间隔
     */
    private long sessionTimeout = 20 * 1000;
    /**
     * 缓存的标识,用于判断是否变化
     */
    private String lastDeviceId = "";

    /**
     * Holds the two fixed entries put by the constructor. ParamsUpdateTask later adds the network,
     * debug, SDK and kernel values and passes this same map to the stat module.
     */
    private Map<String, String> params;

    public ActivityLifecycleTracker(StatModule statModule) {
        this.statModule = statModule;
        // Capacity 6 matches the two entries here plus the four that ParamsUpdateTask adds.
        params = new HashMap<>(6);
        params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static SparseArray<WeakReference<Activity>> getActivityRefs() {
        return activityRefs;
    }

    public static Map getParams(ActivityLifecycleTracker o) {
        return o.params;
    }

    private void trackActivity(Activity act) {
        // Set on every callback; ReportManager and ParamsUpdateTask read this flag to pick their
        // debug value.
        AppInfoHelper.initialized = true;
        saveActivityRef(act);
        try {
            // This lookup runs after saveActivityRef, so it finds the stored reference. If the
            // activity was null, saveActivityRef returned early, act.hashCode throws here, and the
            // catch below logs it.
            WeakReference activityRef = getActivityRefs().get(act.hashCode());
            if (!foregroundReported) {
                LogUtil.debug(StringDecoder._se_v1("").intern());
                // The flag is set after posting, so only the first tracked callback posts
                // FirstActivityTask.
                TaskScheduler.getInstance().post(new FirstActivityTask(this, activityRef));
                foregroundReported = true;
            }
        } catch (NullPointerException e) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        // This check sits outside the try, so an identity change still schedules a parameter
        // refresh even when the block above threw.
        if (checkDeviceChanged()) {
            scheduleParamsUpdate();
        }
    }

    /**
     * 前后台变化
     */
    private void onForegroundChanged(boolean foreground, Activity activity) {
        if (foreground) {
            long now = System.currentTimeMillis();
            // Both times are positive only after an earlier visit followed by a pause, so the very
            // first resume never starts a session.
            if (foregroundStartTime > 0 && lastPauseTime > 0) {
                // With the default timeout of 20001 ms, a pause at 1000 followed by a resume at
                // 21001 or later starts a new session; a resume at 15000 does not.
                if (lastPauseTime + getSessionTimeout() <= now) {
                    LogUtil.debug(StringDecoder._se_v1("").intern());
                    scheduleParamsUpdate();
                    if (statModule != null) {
                        statModule.onNewSession();
                    }
                }
            }

            foregroundStartTime = now;
            // Clearing the pause time marks the app as in the foreground until the next stop.
            lastPauseTime = 0;
        } else {
            long now = System.currentTimeMillis();
            lastPauseTime = now;
            // A stop within 800 ms of the last resume counts as a brief visit. The start time is
            // cleared and no background event is sent, so the next resume cannot open a session
            // either.
            if (foregroundStartTime + 800 > now) {
                LogUtil.debug(StringDecoder._se_v1("").intern());
                foregroundStartTime = 0;
                return;
            }

            // Reached when no resume was recorded. The start time takes the pause time, so a later
            // resume can still pass the positive-times check.
            if (foregroundStartTime == 0) {
                foregroundStartTime = lastPauseTime;
            }

            if (statModule != null) {
                statModule.onBackground();
            }
        }
    }

    private long getSessionTimeout() {
        // The config is read while the timeout is at or below 20000 ms, and the +1 below runs
        // every time. A missing value lifts the default 20000 to 20001, so it is read only once. A
        // configured 30000 becomes 30001 and stops further reads. A configured value of 20000 or
        // less stays eligible and is re-read on every call.
        if (sessionTimeout <= 20 * 1000) {
            String timeout = ConfigStore.getInstance().getValue(StringDecoder._se_v1("").intern());
            if (timeout != null) {
                try {
                    sessionTimeout = Long.valueOf(timeout);
                    LogUtil.debug(StringDecoder._se_v1("").intern(), timeout);
                } catch (NumberFormatException e) {
                    LogUtil.warn(StringDecoder._se_v1("").intern());
                }
            }
            sessionTimeout += 1;
        }
        return sessionTimeout;
    }

    public static StatModule getStatModule(ActivityLifecycleTracker o) {
        return o.statModule;
    }

    private static void saveActivityRef(Activity activity) {
        if (activity == null || activityRefs == null) {
            return;
        }

        int hashcode = activity.hashCode();
        WeakReference activityRef = activityRefs.get(hashcode);
        // Existing entries are kept, so a second activity with the same hash code reuses the first
        // activity's reference.
        if (activityRef == null) {
            activityRef = new WeakReference(activity);
            activityRefs.put(hashcode, activityRef);
        }
    }

    /**
     * 检测标识是否变化
     */
    private boolean checkDeviceChanged() {

        String newDeviceId = AppInfoUtil.getIdentity();

        boolean changed = false;

        String key = StringDecoder._se_v1("").intern();
        // The cached id is loaded from preferences whenever it is still empty.
        if ("".equals(lastDeviceId)) {
            lastDeviceId = PrefsStore.getInstance().getString(key, "");
        }

        if (!newDeviceId.equals(lastDeviceId)) {
            SharedPreferences.Editor editor = PrefsStore.getInstance().edit();
            // A differing id is always saved. A change is reported only when a previous id
            // existed, so the first identity ever seen does not count as a change.
            if (AppInfoUtil.isValidEditor(editor)) editor.putString(key, newDeviceId).apply();
            if (!"".equals(lastDeviceId)) {
                LogUtil.debug(StringDecoder._se_v1("").intern());
                changed = true;
            }
            lastDeviceId = newDeviceId;
        }

        return changed;
    }

    private void scheduleParamsUpdate() {
        ParamsUpdateTask task = new ParamsUpdateTask(this);
        // The update runs later through the task scheduler, not inside the lifecycle callback.
        TaskScheduler.getInstance().post(task);
    }

    @Override
    public void onActivityCreated(Activity act, Bundle savedInstanceState) {
        trackActivity(act);
    }

    @Override
    public void onActivityDestroyed(Activity act) {
        trackActivity(act);
    }

    @Override
    public void onActivityPaused(Activity act) {
        trackActivity(act);
    }

    @Override
    public void onActivityResumed(Activity act) {
        trackActivity(act);
        // Only resume and stop drive foreground state; the other callbacks only track the
        // activity.
        onForegroundChanged(true, act);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        trackActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity act) {
        trackActivity(act);
    }

    @Override
    public void onActivityStopped(Activity act) {
        trackActivity(act);
        onForegroundChanged(false, act);
    }
}
