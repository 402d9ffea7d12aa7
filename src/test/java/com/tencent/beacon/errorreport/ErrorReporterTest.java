/*
 * Runs a local HTTP server on a free loopback port, points the network client's base URL at it and
 * reports one exception. The test expects exactly two form posts: the server answers the first
 * with 500 and the second with 200, so the second post is the single retry. tearDown resets the
 * base URL and stops the server, so later tests don't send to a closed port.
 */
package com.tencent.beacon.errorreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.net.NetClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorReporterTest {
    private HttpServer server;

    @After
    public void tearDown() {
        NetClient.baseUrl = "";
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void postsTheReportFormAndRetriesOnceWhenTheFirstPostFails() throws Exception {
        BeaconContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        List<String> forms = new CopyOnWriteArrayList<>();
        CountDownLatch posts = new CountDownLatch(2);
        // Stand-in for the SDK's error report endpoints: refuses the first post, accepts the next.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each exchange records its method and raw body and answers 500 only for the first
        // recorded form; counting down after close releases the latch only once both responses
        // have gone out.
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                forms.add(exchange.getRequestMethod() + " " + body);
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(forms.size() == 1 ? 500 : 200, -1);
            exchange.close();
            posts.countDown();
        });
        server.start();
        // Binding to port 0 lets the system choose a free port, which is read back here to build
        // the URL.
        NetClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        BeaconDataManager reporter = BeaconDataManager.getErrorReporter();
        reporter.setEnabled(true);
        reporter.reportException("tag", "message", new IllegalStateException("boom"));

        // The report is sent asynchronously, so the test waits up to ten seconds for both posts,
        // then sleeps 300 ms so that a third post, if any, would appear in the size check.
        assertTrue(posts.await(10, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals(2, forms.size());
        assertTrue(forms.get(0).startsWith("POST ="));
        assertTrue(forms.get(1).startsWith("POST ="));
    }
}
