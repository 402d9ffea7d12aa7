/*
 * Checks that the per-app-key event counter keeps separate counts for different event types. It
 * also checks that a new key starts from 1 once the stored data is cleared. The scheduler handler
 * 113's looper is idled so its queued work runs at known points rather than during the assertions.
 */
package com.tencent.beacon.event.c;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.event.open.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventCounterTest {
    @Test
    public void countsEachKindOfEventSeparatelyPerAppKey() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        BeaconContext.getInstance().setContext(context);
        // Idling first runs work queued during setup, so it can't write into the preferences after
        // they are cleared.
        org.robolectric.Shadows.shadowOf(com.tencent.beacon.errorreport.TaskScheduler.getInstance().getHandler(113).getLooper()).idle();
        PrefsStore.getPreferences().edit().clear().commit();
        EventCounter counter = EventCounter.a(context, "counter-test");
        // For the same name, REALTIME then DT_REALTIME give 1 then 2, so those two types count
        // together; NORMAL and IMMEDIATE_MSF each give 1, so each has its own count.
        assertEquals("1", counter.a("login", EventType.REALTIME));
        assertEquals("2", counter.a("login", EventType.DT_REALTIME));
        assertEquals("1", counter.a("login", EventType.NORMAL));
        assertEquals("1", counter.a("login", EventType.IMMEDIATE_MSF));
        // The counters are saved under the same hidden key as the last event time: let the save run, then clear it.
        org.robolectric.Shadows.shadowOf(com.tencent.beacon.errorreport.TaskScheduler.getInstance().getHandler(113).getLooper()).idle();
        PrefsStore.getPreferences().edit().clear().commit();
        // A new app key after the clear starts again at 1.
        assertEquals("1", EventCounter.a(context, "other-key").a("login", EventType.REALTIME));
    }
}
