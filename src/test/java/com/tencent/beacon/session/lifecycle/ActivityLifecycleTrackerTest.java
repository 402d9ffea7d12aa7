/*
 * Drives one activity through foreground, background and back under Robolectric. A stub stat
 * module, initialised on the test application, must see a background call and two session starts.
 * The context, cleared preferences and a configuration detail are all set up before init runs.
 */
package com.tencent.beacon.session.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.config.ConfigStore;
import com.tencent.beacon.module.StatModule;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityLifecycleTrackerTest {
    @Test
    public void reportsBackgroundAndANewSessionAfterTheTimeoutAway() throws Exception {
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        PrefsStore.getPreferences().edit().clear().commit();
        ConfigStore.getInstance().getCache().setDetail(Collections.singletonMap("", "1"));
        // A copy-on-write list lets callbacks add entries while the polling loop below counts them
        // from the test thread.
        List<String> calls = new CopyOnWriteArrayList<>();
        StatModule stat = new StatModule() {
            @Override
            public void onNewSession() {
                calls.add("session");
            }

            @Override
            public void onBackground() {
                calls.add("background");
            }
        };
        stat.init(RuntimeEnvironment.getApplication());

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(900);
        activity.pause().stop();
        assertTrue(calls.contains("background"));
        Thread.sleep(20);
        activity.start().resume();
        // Polls every 10 ms for up to 3000 rounds, about 30 seconds, until a second session start
        // arrives, since it may be reported asynchronously after resume.
        for (int i = 0; i < 3000 && Collections.frequency(calls, "session") < 2; i++) {
            Thread.sleep(10);
        }
        // Exactly two session starts are expected in total, one of them being the new session
        // after the return.
        assertEquals(2, Collections.frequency(calls, "session"));
    }
}
