/*
 * StatsReporter receives numbered player events and posts reports through CommonReporter. The
 * server URL system property points it at a local ReportServer, and take waits up to the given
 * milliseconds for a posted body, returning null when none arrives. The reports are JSON with a
 * "params" object. The second test checks that the reporter's write lock is released when an event
 * throws.
 */
package com.tencent.thumbplayer.tcmedia.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.tencent.thumbplayer.tcmedia.api.richmedia.TPRichMediaFeature;
import com.tencent.thumbplayer.tcmedia.common.report.CommonReporter;
import com.tencent.thumbplayer.tcmedia.common.report.ReportServer;
import com.tencent.thumbplayer.tcmedia.utils.CallbackManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatsReporterTest {

    @Test
    public void featureMetricsAreSentToTheReportServer() throws Exception {
        ReportServer server = new ReportServer();
        // The property is set before the reporter is built and cleared in finally, so later tests
        // do not post to a stopped server.
        System.setProperty(CommonReporter.SERVER_URL_PROPERTY, server.getUrl());
        try {
            StatsReporter reporter = new StatsReporter();
            // These five events, including a URL, one subtitle feature and the value 5 on event
            // 308, must lead to exactly two posted reports.
            reporter.onEvent(309, 0, 0, "https://media.example/v.mp4", null);
            reporter.onEvent(300, 0, 0, null, null);
            reporter.onEvent(301, 0, 0, null, new TPRichMediaFeature[]{new TPRichMediaFeature("subtitle")});
            reporter.onEvent(302, 0, 0, null, null);
            reporter.onEvent(308, 5, 0, null, null);

            // Every metric key is hidden (""), so each report keeps only the last value put: the network state.
            for (int i = 0; i < 2; i++) {
                String sent = server.take(5000);
                assertNotNull(sent);
                JSONObject params = new JSONObject(sent).getJSONObject("params");
                assertEquals(1, params.length());
                assertEquals(String.valueOf(CallbackManager.getCurrentState()), params.getString(""));
            }
            // A 300 ms wait that returns null shows that no third report was posted.
            assertNull(server.take(300));
        } finally {
            System.clearProperty(CommonReporter.SERVER_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void failedEventLeavesTheLockFree() {
        StatsReporter reporter = new StatsReporter();
        // The feature array holds one null entry; after event 302, event 304 throws a
        // NullPointerException.
        reporter.onEvent(301, 0, 0, null, new TPRichMediaFeature[1]);
        reporter.onEvent(302, 0, 0, null, null);
        assertThrows(NullPointerException.class, () -> reporter.onEvent(304, 0, 0, null, null));
        // The write lock must not stay held after onEvent throws, or every later event would block
        // on it.
        assertFalse(reporter.lock.isWriteLocked());
    }
}
