/*
 * ReporterFactory maps type codes to reporters: 1 gives PlayStatReporter, 2 gives
 * PlayerEventHandler, 3 gives nothing, and 0 gives the reporter under test. After init with a
 * ReportConfig and a PlayFlow that supplies the tracking parameters, each play-flow event becomes
 * a string map that goes to the listeners and is posted as JSON to the ReportServer set through a
 * system property. Some events post nothing at once; the test collects those reports after a
 * second type-0 reporter is initialised with the same config. After clear, listeners get nothing
 * more while posting goes on.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportChannelListener;
import com.tencent.thumbplayer.tcmedia.common.report.CommonReporter;
import com.tencent.thumbplayer.tcmedia.common.report.ReportServer;
import com.tencent.thumbplayer.tcmedia.config.TPPlayerConfig;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.flow.PositionEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.PrepareEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.VodPlayFlow;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.flow.PlayFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReporterTest {

    @Test
    public void playFlowEventsBecomeReportsForListenersServerAndCache() throws Exception {
        assertTrue(ReporterFactory.create(1) instanceof PlayStatReporter);
        assertTrue(ReporterFactory.create(2) instanceof PlayerEventHandler);
        assertNull(ReporterFactory.create(3));

        ReportServer server = new ReportServer();
        System.setProperty(CommonReporter.SERVER_URL_PROPERTY, server.getUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            TPGeneralPlayFlowParams params = new TPGeneralPlayFlowParams();
            params.mPlayerBaseMediaParams.mDurationMs = 5000;
            params.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs = 11;
            params.mPlayerGeneralTrackingParams.mDemuxerOpenFileETimeMs = 77;
            ReportConfig config = new ReportConfig();
            config.flowId = "flow-1";
            config.reportEnabled = true;
            // baseTime 1000 is subtracted from event times in the maps below.
            config.baseTime = 1000;

            ReportApi reporter = ReporterFactory.create(0);
            reporter.init(app, config);
            List<Map<String, String>> received = new ArrayList<>();
            // Reporters hold their listeners weakly: the test keeps this one alive.
            ITPReportChannelListener listener = (key, map) -> received.add(map);
            reporter.addListener(listener);
            reporter.setPlayFlow(new PlayFlow() {
                @Override
                public TPGeneralPlayFlowParams getPlayFlowParams() {
                    return params;
                }

                @Override
                public TPDynamicStatisticParams getDynamicStatisticParams(boolean isNeedAllInfo) {
                    return new TPDynamicStatisticParams();
                }
            });

            // Event 2 with position 4000 gives timems 4000 - 1000 = 3000; the map also carries the
            // flow id, the duration from the params, the config GUID and the package name.
            reporter.onPlayFlowEvent(2, new PositionEvent(4000));
            Map<String, String> seek = received.get(0);
            assertEquals("3000", seek.get("timems"));
            assertEquals("flow-1", seek.get("flowid"));
            assertEquals("5000", seek.get("durationms"));
            assertEquals(TPPlayerConfig.getGuid(), seek.get("guid"));
            assertEquals(app.getPackageName(), seek.get("appname"));
            // take blocks for up to 5000 ms waiting for the posted body.
            JSONObject sent = new JSONObject(server.take(5000));
            assertEquals("3000", sent.getJSONObject("params").getString("timems"));

            // These two events add three listener maps, four in total; the second map carries the
            // tracking params as strings.
            reporter.onPlayFlowEvent(3, new PrepareEvent(4500));
            reporter.onPlayFlowEvent(5, new VodPlayFlow(6000, params, new TPDynamicStatisticParams()));
            assertEquals(4, received.size());
            assertEquals("77", received.get(1).get("demuxeropenfileendtimems"));
            assertEquals("11", received.get(1).get("coreapipreparetimems"));
            // Each of the three new maps is also posted.
            for (int i = 0; i < 3; i++) {
                assertNotNull(server.take(5000));
            }

            // This prepare event and event 1002 add no listener maps.
            reporter.onPlayFlowEvent(3, new PrepareEvent(7000));
            reporter.onPlayFlowEvent(1002, null);
            assertEquals(4, received.size());

            // Initialising a second type-0 reporter with the same config posts two reports, each
            // with flowid flow-1.
            ReporterFactory.create(0).init(app, config);
            for (int i = 0; i < 2; i++) {
                String cached = server.take(5000);
                assertNotNull(cached);
                assertEquals("flow-1", new JSONObject(cached).getJSONObject("params").getString("flowid"));
            }

            // After clear the listener receives no map, but the event is still posted.
            reporter.clear();
            reporter.onPlayFlowEvent(2, new PositionEvent(4000));
            assertEquals(4, received.size());
            assertNotNull(server.take(5000));
            // Keeps the listener reachable up to the end of the test, so it cannot be collected
            // while the reporter still uses it.
            assertNotNull(listener);
        } finally {
            System.clearProperty(CommonReporter.SERVER_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void playStatReportsCarryTheDemuxerOpenEndTime() {
        TPGeneralPlayFlowParams params = new TPGeneralPlayFlowParams();
        params.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs = 11;
        params.mPlayerGeneralTrackingParams.mDemuxerOpenFileETimeMs = 77;
        ReportApi reporter = ReporterFactory.create(1);
        // No server property is set here; only the listener maps are checked.
        reporter.init(RuntimeEnvironment.getApplication(), new ReportConfig());
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        ITPReportChannelListener listener = (key, map) -> received.add(map);
        reporter.addListener(listener);
        reporter.setPlayFlow(new PlayFlow() {
            @Override
            public TPGeneralPlayFlowParams getPlayFlowParams() {
                return params;
            }

            @Override
            public TPDynamicStatisticParams getDynamicStatisticParams(boolean isNeedAllInfo) {
                return new TPDynamicStatisticParams();
            }
        });

        reporter.onPlayFlowEvent(3, new PrepareEvent(1000));
        reporter.onPlayFlowEvent(5, new VodPlayFlow(3000, params, new TPDynamicStatisticParams()));
        reporter.clear();

        Map<String, String> stat = null;
        // Picks the last map that has the demuxer key, whichever report it came from.
        for (Map<String, String> map : received) {
            if (map.containsKey("demuxeropenfileendtimems")) {
                stat = map;
            }
        }
        assertNotNull(stat);
        assertEquals("77", stat.get("demuxeropenfileendtimems"));
        assertEquals("11", stat.get("coreapipreparetimems"));
        assertNotNull(listener);
    }
}
