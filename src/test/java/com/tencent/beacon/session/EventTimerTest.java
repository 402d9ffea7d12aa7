/*
 * Checks that a timing started once and ended twice reports exactly one duration, by putting a
 * recording stub into the shared module registry before the timer runs.
 */
package com.tencent.beacon.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.beacon.module.BeaconModule;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StatModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventTimerTest {
    @Test
    public void reportsTheTimeBetweenStartAndEndOnce() throws Exception {
        List<Long> durations = new ArrayList<>();
        BeaconModule.modules.put(ModuleName.STAT, new StatModule() {
            @Override
            public void reportEventDuration(String key, long duration, long now) {
                durations.add(duration);
            }
        });
        EventTimer.startTiming("load");
        Thread.sleep(30);
        EventTimer.endTiming("load");
        // The second end has no matching start left, so it must add nothing; the 30 ms sleep sets
        // the lower bound the single reported duration must reach.
        EventTimer.endTiming("load");
        assertEquals(1, durations.size());
        assertTrue(durations.get(0) >= 30);
    }
}
