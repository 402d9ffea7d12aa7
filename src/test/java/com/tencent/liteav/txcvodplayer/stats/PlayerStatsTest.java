/*
 * Checks that player events each send one JSON report to the URL held in a system property. A
 * loopback server parses every request body into a blocking queue, and the test reads the reported
 * dau values in the order the events fired. The property is cleared and the server stopped in the
 * finally block, so other tests see neither.
 */
package com.tencent.liteav.txcvodplayer.stats;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerStatsTest {

    @Test
    public void playerEventsGiveTheirReports() throws Exception {
        BlockingQueue<JSONObject> reports = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                // A body that is not JSON throws inside the handler and queues nothing, so the
                // matching poll below returns null and the test fails.
                reports.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // 204 with length -1 answers with no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // Points reports at the local server.
        System.setProperty("liteav.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            PlayerStats stats = new PlayerStats(RuntimeEnvironment.getApplication());
            // Four events, each expected to send exactly one report, in this order.
            stats.onPause();
            stats.setPlaybackSpeed(1.5f);
            stats.setBackground(true);
            stats.onRetry(false);
            // Each poll waits up to 10 s; the events must give dau 1551 to 1554 in order, so
            // onPause gives 1551 and onRetry(false) gives 1554.
            for (int dau = 1551; dau <= 1554; dau++) {
                assertEquals(dau, reports.poll(10, TimeUnit.SECONDS).getInt("dau"));
            }
            // the report's screen size asks for a system service under a hidden name (""), which Android
            // doesn't know, so the start report cannot be built
            assertThrows(NullPointerException.class, stats::reportStart);
        } finally {
            System.clearProperty("liteav.report.url");
            server.stop(0);
        }
    }
}
