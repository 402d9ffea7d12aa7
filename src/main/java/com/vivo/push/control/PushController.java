/*
 * Gates and launches push start requests for the host app. checkPushState returns 0 or an error
 * code after checking foreground or visibility, then a config flag, then restrictions. startAsync
 * and startThrottled hand the work to the shared executor as runnables, which report back through
 * the given listener. The single instance holds the timestamp that throttles startThrottled.
 */
package com.vivo.push.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushManager;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.ActivityUtils;
import com.vivo.push.util.ExecutorHelper;
import com.vivo.push.util.PushLogger;

import java.util.List;

public final class PushController {
    /**
     * elapsedRealtime of the last throttled start that was let through. It starts at 0 and is
     * written only by startThrottled.
     */
    private long lastStartTime;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the JVM
     * does once and thread-safely on the first get().
     */
    public static final class InstanceHolder {
        private static final PushController INSTANCE = new PushController();

        public static PushController get() {
            return INSTANCE;
        }
    }

    private PushController() {
        this.lastStartTime = 0L;
    }

    public static int checkPushState(Context context) {
        if (!(context instanceof Activity)) {
            ActivityManager activityManager =
                    (ActivityManager)
                            context.getSystemService(StringDecoder.decodeString("").intern());
            // With no ActivityManager or no process list, foreground can't be shown, so the check
            // fails with 8105 rather than assuming foreground.
            if (activityManager == null) return 8105;
            String hostPackageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                    activityManager.getRunningAppProcesses();
            String tag = StringDecoder.decodeString("").intern();
            if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                PushLogger.warn(tag, StringDecoder.decodeString("").intern());
                return 8105;
            }
            // The host process must be running in the foreground
            ActivityManager.RunningAppProcessInfo foregroundProcess = null;
            // A match needs a process named exactly as the package with importance 100
            // (RunningAppProcessInfo.IMPORTANCE_FOREGROUND). A secondary process such as
            // "pkg:remote" never matches.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.importance == 100 && processInfo.processName.equals(hostPackageName)) {
                    foregroundProcess = processInfo;
                    break;
                }
            }
            if (foregroundProcess == null) {
                PushLogger.warn(tag, StringDecoder.decodeString("").intern());
                return 8105;
            }
            PushLogger.warn(tag, StringDecoder.decodeString("").intern());
        } else {
            // An Activity passes only if it is not finishing and its decor view exists and is
            // VISIBLE; otherwise the result is 8105.
            Activity activity = (Activity) context;
            if (activity.isFinishing()
                    || activity.getWindow() == null
                    || activity.getWindow().getDecorView() == null
                    || activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
                return 8105;
            }
        }
        // These checks run only after the foreground check, so a background caller gets 8105 even
        // when flag 16384 is off. A foreground caller with the flag off gets 8106, a restricted
        // context gets 8107, and anything else gets 0.
        if (!ConfigManager.getInstance().getPushConfig().isFlagEnabled(16384)) return 8106;
        if (ConfigManager.getInstance().getRestrictions().isRestricted(context)) return 8107;
        return 0;
    }

    public static PushController getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Any Context that is not an Activity yields false without calling ActivityUtils.
     */
    public static boolean isActivityVisible(Context context) {
        return ((context instanceof Activity) && ActivityUtils.isVisible((Activity) context));
    }

    /**
     * This path has no throttle and does not update lastStartTime. A null listener drops the call,
     * since results are only delivered through it.
     */
    public final void startAsync(Context context, IPushActionListener listener) {
        if (listener == null) return;
        ExecutorHelper.getExecutor().execute(new StartRunnable(this, context, listener));
    }

    public final void startThrottled(
            Context context, IPushActionListener listener, long duration) {
        if (listener == null) return;
        PushManager.getInstance();
        // A rejected call reports 1002 to the listener on the caller's thread and queues nothing.
        // lastStartTime is left unchanged, so the window is measured from the last accepted start.
        if (!PushManager.isThrottleExpired(this.lastStartTime)) {
            PushLogger.warn("", "");
            listener.onStateChanged(1002);
            return;
        }
        // The timestamp is set before the task is queued, so a second call made while the first
        // still runs is already throttled. elapsedRealtime is monotonic and unaffected by
        // wall-clock changes.
        this.lastStartTime = SystemClock.elapsedRealtime();
        ExecutorHelper.getExecutor()
                .execute(new ThrottledStartRunnable(this, context, listener, duration));
    }
}
