/*
 * StatsReport builds its report string once and returns that same instance until reset is called;
 * recording more steps after a build does not change it. After reset and restart, a new build
 * reflects the restarted state.
 */
package com.tencent.thumbplayer.tcmedia.stats2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatsReportTest {

    @Test
    public void reportIsBuiltOnceUntilReset() {
        StatsReport report = new StatsReport(true);
        report.reset();
        // Labels and separators are hidden (""): live flag, ready flag and the summed time run together.
        String empty = report.buildReport();
        assertEquals("truefalse0", empty);
        report.recordStep();
        // assertSame shows that the cached String object is returned and the recordStep call is
        // not included.
        assertSame(empty, report.buildReport());

        report.reset();
        // restart(true) followed by recordElapsedAfter(true) makes the rebuilt report begin with
        // three true values.
        report.restart(true);
        report.recordElapsedAfter(true);
        String built = report.buildReport();
        assertTrue(built.startsWith("truetruetrue"));
    }
}
