/*
 * Reports lifecycle statistics as NORMAL events through the registered EventModule. init registers
 * the module, hooks an ActivityLifecycleTracker into the Application and posts report scheduling
 * to TaskScheduler. Session starts, backgrounding, durations and install reports all funnel into
 * the private report, which merges the shared session parameters under this object's lock.
 */
package com.tencent.beacon.module;

import android.app.Application;
import android.content.Context;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.errorreport.TaskScheduler;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.EventType;
import com.tencent.beacon.session.ReportManager;
import com.tencent.beacon.session.lifecycle.ActivityLifecycleTracker;

import java.util.HashMap;
import java.util.Map;

public class StatModule extends BeaconModule {
    static final String INSTALL = "install";
    static final String SESSION_START = "session_start";
    static final String BACKGROUND = "background";
    static final String DURATION = "duration";

    private final Map<String, String> sessionParams = new HashMap<>();

    @Override
    public void init(Context context) {
        BeaconContext.getInstance().setContext(context);
        modules.put(ModuleName.STAT, this);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        TaskScheduler.getInstance().post(() -> new ReportManager(context).scheduleIfNeeded(StrategyConfig.getInstance()));
    }

    private boolean report(String code, Map<String, String> params) {
        // Returns false without reporting when no EventModule has been registered yet.
        EventModule events = (EventModule) modules.get(ModuleName.EVENT);
        if (events == null) {
            return false;
        }
        Map<String, String> all;
        // sessionParams is a plain HashMap shared with updateParams, so it is copied under the
        // same lock. The caller's params are then laid over the copy and win on duplicate keys.
        synchronized (this) {
            all = new HashMap<>(sessionParams);
        }
        all.putAll(params);
        return events.report(new BeaconEvent(BeaconContext.getInstance().getAppKey(), code, EventType.NORMAL, true, all));
    }

    public boolean report(Map<String, String> params) {
        return report(INSTALL, params);
    }

    public void reportEventDuration(String key, long duration, long now) {
        Map<String, String> params = new HashMap<>();
        // For example, key "play" with duration 1500 and now 42 gives the value "play:1500:42".
        params.put(DURATION, key + ":" + duration + ":" + now);
        report(DURATION, params);
    }

    public void onNewSession() {
        report(SESSION_START, new HashMap<>());
    }

    public void onBackground() {
        report(BACKGROUND, new HashMap<>());
    }

    public synchronized void updateParams(Map<String, String> params) {
        sessionParams.putAll(params);
    }
}
