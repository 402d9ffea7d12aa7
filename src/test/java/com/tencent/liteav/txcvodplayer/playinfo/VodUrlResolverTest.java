/*
 * Tests the play-info resolver against a loopback HTTP server that records each request path and
 * replies with whatever body the test put in answer. Setup lists two domains: first a port that
 * was bound and then released, then the server. request() builds a resolver, starts it and pumps
 * the main looper until one callback has landed in results. Each test therefore sets answer before
 * calling request(). The last test drives the fetcher and the info parser directly.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.liteav.txcplayer.common.VodDomainConfig;
import com.tencent.rtmp.TXPlayInfoParams;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodUrlResolverTest {
    private HttpServer server;
    /**
     * Body sent for every request; the handler reads it when a request arrives, so a test must set
     * it before request().
     */
    private String answer;
    /**
     * Paths the server received, in order, so a test can check both the URL the resolver built and
     * how many requests reached the server.
     */
    private final List<String> requested = new ArrayList<>();
    /**
     * Callback outcomes: the resolver itself on success, or a "reason:description" string on
     * error.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A socket bound to port 0 and closed at once gives a port with nothing listening, so a
        // connection to the first domain fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The unreachable domain comes first, so a single recorded request at the server shows the
        // resolver moved on to the second domain.
        VodDomainConfig.setDomains(Arrays.asList("http://127.0.0.1:" + closedPort + "/",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The domain list is set through a static call, so clearing it stops one test's domains
        // from reaching the next.
        VodDomainConfig.setDomains(null);
    }

    private void request() throws Exception {
        VodUrlResolver resolver = new VodUrlResolver(new TXPlayInfoParams(1400, "file9", "sig"));
        resolver.requestPlayInfo(new VodUrlResolver.PlayInfoCallback() {
            @Override
            public void onSuccess(VodUrlResolver play, TXPlayInfoParams params) {
                // Each callback asserts that it is delivered on the main looper, which only runs
                // when the loop below idles it.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(play);
            }

            @Override
            public void onError(int reason, String description) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(reason + ":" + description);
            }
        });
        // Polls up to 3000 times at 10 ms, about 30 seconds, idling the main looper on each pass
        // so posted callbacks run, and stops once any result arrives.
        for (int i = 0; i < 3000 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void triesTheDomainsInTurnAndAnswersOnTheMainThread() throws Exception {
        answer = "{\"\":0}";
        request();
        assertEquals(1, results.size());
        VodUrlResolver resolver = (VodUrlResolver) results.get(0);
        // Only one request reached the server, and its path is 1400, then file9, then the first
        // two characters of the signature.
        assertEquals(Arrays.asList("/1400file9si"), requested);
        // A zero code counts as success even though the answer holds no URL, so getPlayUrl() stays
        // null.
        assertNull(resolver.getPlayUrl());
    }

    @Test
    public void aServerErrorCodeIsReported() throws Exception {
        answer = "{\"\":1001}";
        request();
        // A non-zero code is reported as reason -2 with the code as the description, so 1001 gives
        // "-2:1001".
        assertEquals(Arrays.asList("-2:1001"), results);
    }

    @Test
    public void aMalformedAnswerIsAnError() throws Exception {
        answer = "<html>";
        request();
        assertEquals(1, results.size());
        // Unparseable text also gives reason -2; only the prefix is checked, which leaves the
        // parser's message free.
        assertTrue(String.valueOf(results.get(0)).startsWith("-2:"));
    }

    @Test
    public void noDomainLeftReportsTheFailure() throws Exception {
        // With the server stopped, both domains refuse connections, so the resolver runs out of
        // domains and reports -1 with an empty description.
        server.stop(0);
        request();
        assertEquals(Arrays.asList("-1:"), results);
    }

    @Test
    public void legacyFetchAndInfo() throws Exception {
        HttpFetcher fetcher = new HttpFetcher();
        fetcher.setListener(new FetchListener() {
            @Override
            public void onSuccess(HttpFetcher fetcher) {
                results.add("ok");
            }

            @Override
            public void onError(HttpFetcher fetcher, String message, int code) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(code);
            }
        });
        // the hosts are hidden (""), so the request URL has no scheme and the fetch fails as an IO error
        assertEquals(0, fetcher.startRequest(1400, "file9", null, null, -1, null));
        // Waits, as request() does, until the failed fetch has delivered its error on the main
        // looper.
        for (int i = 0; i < 3000 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // handleResponse is called directly with two answers: 1001 comes back as its own code, and
        // the zero-code answer, which has no play data, comes back as error -3 rather than
        // success.
        HttpFetcher.handleResponse(fetcher, "{\"\":1001}");
        HttpFetcher.handleResponse(fetcher, "{\"\":0}");
        // Idling delivers any callbacks that handleResponse posted before the list is checked; the
        // -2 at the front comes from the earlier IO failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-2, 1001, -3), results);

        // The nested URL string becomes the stream name, and a JSON object with no stream list
        // gives an empty list, not null.
        VodPlayInfo2 info = new VodPlayInfo2(new JSONObject("{\"\":{\"\":{\"\":\"http://h/v.mp4\"}}}"));
        assertEquals("http://h/v.mp4", info.getStreamName());
        assertTrue(info.getStreamList().isEmpty());
    }
}
