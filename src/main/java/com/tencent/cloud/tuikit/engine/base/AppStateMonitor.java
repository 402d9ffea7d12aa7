/*
 * Tracks whether the app is in the foreground or background, and which activity is current, by
 * registering itself for the Application's activity lifecycle callbacks when the singleton is
 * first created through getInstance. Started and resumed callbacks add the activity's hash code to
 * a started set, mark the app foreground and store a weak reference to it. Stopped callbacks
 * remove the activity and mark the app background once the set is empty. Paused hash codes are
 * kept so that stopping an untracked activity can still switch to background. Real changes of
 * state go to one optional listener, and callers may also force the flag or supply an activity
 * themselves.
 */
package com.tencent.cloud.tuikit.engine.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.Log;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "";

    /**
     * Held weakly so the monitor never keeps a finished activity alive; it may be null or already
     * cleared.
     */
    private volatile WeakReference<Activity> mActivity                   = null;
    /**
     * Boxed so that null can mean "not yet known"; isBackground reports null as false.
     */
    private volatile Boolean                 mIsBackground               = null;
    private final    Set<Integer>            mStartedActivitySet         = new HashSet<>();
    private final    Set<Integer>            mPausedActivitySet          = new HashSet<>();
    private volatile BackgroundStateListener mBackgroundStateListener;

    public interface BackgroundStateListener {
        void onStateChanged(boolean isBackground);
    }

    /**
     * The instance is built on the first getInstance call, and the JVM's class initialisation
     * makes that creation happen once even across threads.
     */
    public static class Holder {
        private static final AppStateMonitor INSTANCE = new AppStateMonitor();

        private Holder() {
        }
    }

    private AppStateMonitor() {
        Context context = ContextUtils.getApplicationContext();
        // Without an application context no callbacks are registered and mIsBackground stays null,
        // so isBackground returns false until the flag is set by setAppIsInBackgroundFromUser.
        if (context == null) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        mIsBackground = checkBackground(ContextUtils.getApplicationContext());
    }

    public static AppStateMonitor getInstance() {
        return AppStateMonitor.Holder.INSTANCE;
    }

    /**
     * Returns true only when the process list can be read and no foreground-importance process has
     * this package's name; a missing manager, a null list or any exception gives false, which
     * counts as foreground.
     */
    private static boolean checkBackground(Context context) {
        final String tag = StringDecoder._se_v1("").intern();
        try {
            ActivityManager am = (ActivityManager) (context.getSystemService(StringDecoder._se_v1("").intern()));
            if (am == null) {
                Log.e(tag, StringDecoder._se_v1("").intern());
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            if (tasks == null) {
                Log.e(tag, StringDecoder._se_v1("").intern());
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo taskInfo : tasks) {
                if (taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (context.getPackageName().equals(taskInfo.processName)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e);
        }
        return false;
    }

    private void handleActivityStarted(Activity activity) {
        // The set ignores duplicates, so an activity that is both started and resumed still counts
        // once.
        mStartedActivitySet.add(activity.hashCode());
        mActivity = new WeakReference<>(activity);
        setBackground(false);
        final String message = StringDecoder._se_v1("").intern() + activity;
        Log.i(StringDecoder._se_v1("").intern(), message);
    }

    /**
     * Writes the field directly instead of going through setBackground, so the listener is not
     * told and no lock is taken; the next lifecycle change can overwrite this value.
     */
    public static void setAppIsInBackgroundFromUser(boolean isInBackground) {
        AppStateMonitor instance = getInstance();
        instance.mIsBackground = isInBackground;
    }

    private synchronized void setBackground(boolean isBackground) {
        // Notifies only on a real change or on the first value after null; for example, two
        // foreground events in a row give one callback at most.
        if (mIsBackground == null || mIsBackground != isBackground) {
            mIsBackground = isBackground;

            if (mBackgroundStateListener != null) {
                // The listener runs while this object's lock is held, on the thread that delivered
                // the lifecycle callback.
                mBackgroundStateListener.onStateChanged(mIsBackground);
            }
        }
    }

    public Activity getActivity() {
        Reference<Activity> activity = mActivity;
        if (activity != null) {
            return activity.get();
        }
        return null;
    }

    public synchronized boolean isBackground() {
        return Boolean.TRUE.equals(mIsBackground);
    }

    @Override
    public synchronized void onActivityCreated(
            Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        final String prefix = StringDecoder._se_v1("").intern();
        synchronized (this) {
            Log.i(StringDecoder._se_v1("").intern(), prefix + activity + StringDecoder._se_v1("").intern()
                    + (mActivity != null ? mActivity.get() : StringDecoder._se_v1("").intern()));
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Remembered so that onActivityStopped can still switch to background for a paused
        // activity that is not in the started set.
        mPausedActivitySet.add(activity.hashCode());
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        handleActivityStarted(activity);
    }

    @Override
    public synchronized void onActivitySaveInstanceState(Activity activity,
                                                                     Bundle outState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        handleActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final String prefix = StringDecoder._se_v1("").intern();
        synchronized (this) {
            Log.i(StringDecoder._se_v1("").intern(), prefix + activity + StringDecoder._se_v1("").intern()
                    + (mActivity != null ? mActivity.get() : StringDecoder._se_v1("").intern()));

            int activityHashCode = activity.hashCode();
            // Example: A and B started gives {A, B}; A stops, leaving {B} and foreground; B stops,
            // leaving {} and background, and the current activity is cleared if it was B.
            if (mStartedActivitySet.contains(activityHashCode)) {
                mStartedActivitySet.remove(activityHashCode);
                setBackground(mStartedActivitySet.size() == 0);
                // Compared by reference, so the current activity is only cleared when it is this
                // same instance.
                if (mActivity != null && mActivity.get() == activity) {
                    mActivity = null;
                }
            } else if (mStartedActivitySet.size() == 0) {
                // The activity was never tracked as started and none are started now, so
                // background is set only if it had been paused first.
                if (mPausedActivitySet.contains(activityHashCode)) {
                    setBackground(true);
                }
            } else {
                // Other activities are still started, so the app stays in the foreground
                setBackground(false);
            }
            // The paused entry is dropped on every stop, whichever branch ran above.
            mPausedActivitySet.remove(activityHashCode);
        }
    }

    public void setActivityFromUser(Activity activity) {
        final String prefix = StringDecoder._se_v1("").intern();
        synchronized (this) {
            if (activity != null) {
                // An activity that is still live wins; the supplied one is stored only when none
                // is held or the weak reference has been cleared. A null argument is ignored.
                if (getActivity() != null) {
                    Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    return;
                }
                mActivity = new WeakReference<>(activity);
                Log.i(StringDecoder._se_v1("").intern(), prefix + activity + StringDecoder._se_v1("").intern());
            }
        }
    }

    public synchronized void setBackgroundStateListener(
            BackgroundStateListener backgroundStateListener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.mBackgroundStateListener = backgroundStateListener;
    }
}
