/*
 * Uses the shared bus instance to expect three behaviours. An event handed over before any
 * listener exists still reaches a listener for code 901 registered afterwards, with no waiting. An
 * event for 902 reaches its listener within five seconds, which is why a latch is used. After the
 * call with only the code 901, a newly registered listener for 901 receives nothing.
 */
package com.tencent.beacon.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {
    @Test
    public void deliversStickyEventsToLateListenersAndPostsOthersAsync() throws Exception {
        EventBus bus = EventBus.a();
        // The list is synchronized because a listener may run off the test thread.
        List<Integer> seen = Collections.synchronizedList(new ArrayList<>());
        bus.b(new BusEvent(901, Collections.singletonMap("k", "v")));
        bus.a(901, event -> seen.add(event.a));
        assertEquals(Collections.singletonList(901), seen);

        CountDownLatch posted = new CountDownLatch(1);
        bus.a(902, event -> posted.countDown());
        bus.a(new BusEvent(902));
        assertTrue(posted.await(5, TimeUnit.SECONDS));

        bus.a(901);
        List<Integer> late = new ArrayList<>();
        bus.a(901, event -> late.add(event.a));
        assertTrue(late.isEmpty());
    }
}
