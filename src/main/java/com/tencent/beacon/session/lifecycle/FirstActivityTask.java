/*
 * Starts a new session on the tracker's stat module when run, unless the module is missing or the
 * activity it was built for is gone.
 */
package com.tencent.beacon.session.lifecycle;

import android.app.Activity;

import com.tencent.beacon.module.StatModule;

import java.lang.ref.WeakReference;

class FirstActivityTask implements Runnable {
    final ActivityLifecycleTracker tracker;
    final WeakReference<Activity> activity;

    FirstActivityTask(ActivityLifecycleTracker tracker, WeakReference<Activity> activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public void run() {
        StatModule module = ActivityLifecycleTracker.getStatModule(tracker);
        // The activity is held weakly, so an activity that has been collected skips the session
        // start.
        if (module != null && activity != null && activity.get() != null) {
            module.onNewSession();
        }
    }
}
