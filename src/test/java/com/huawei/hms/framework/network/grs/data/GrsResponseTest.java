/*
 * Exercises how a status code and its single cache header become an expiry time, a result code and
 * a back-off period. It then shows how those values decide request sharing and freshness in the
 * per-key response cache. Expiry is an absolute wall-clock time in milliseconds, so each check
 * converts it back to time remaining. Each check allows a two-second window for the time between
 * building the response and reading the clock.
 */
package com.huawei.hms.framework.network.grs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.data.report.PendingRequest;
import com.huawei.hms.framework.network.grs.util.ResponseCacheStore;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrsResponseTest {
    /**
     * Builds a response with an empty body and 0 as the last argument; a null header gives an
     * empty header map instead of a one-entry map.
     */
    private static GrsResponse response(int code, String header) {
        Map<String, List<String>> headers = header == null
            ? Collections.emptyMap() : Collections.singletonMap("", Collections.singletonList(header));
        return new GrsResponse(code, headers, new byte[0], 0L);
    }

    private static long expiresIn(GrsResponse response) {
        return Long.parseLong(response.getExpireTime()) - System.currentTimeMillis();
    }

    @Test
    public void expiryFollowsTheCacheHeaders() {
        // max-age=120 leaves about 120 000 ms; a max-age of 99 999 999 seconds is capped so that
        // at most 86 400 000 ms, one day, remains.
        long inTwoMinutes = expiresIn(response(200, "max-age=120"));
        assertTrue(inTwoMinutes > 118_000 && inTwoMinutes <= 120_000);
        long tooLong = expiresIn(response(200, "max-age=99999999"));
        assertTrue(tooLong > 86_398_000 && tooLong <= 86_400_000);

        // A 304 without a header maps to result code 1 and sets no expiry, so the expiry string is
        // empty.
        GrsResponse notModified = response(304, null);
        assertEquals(1, notModified.getResultCode());
        assertEquals("", notModified.getExpireTime());

        // For 503 the header is read as plain seconds: "30" becomes 30 000 ms of back-off and
        // result code 2.
        GrsResponse unavailable = response(503, "30");
        assertTrue(unavailable.isServiceUnavailable());
        assertEquals(30_000L, unavailable.getMaxAgeMillis());
        assertEquals(2, unavailable.getResultCode());
    }

    @Test
    public void requestsAreSharedWhileFreshAndUnavailableServersBackOff() {
        // A pending request can be shared while its future is unfinished or holds a fresh
        // response; a completed 503 or a null result makes it invalid.
        assertTrue(new PendingRequest(new CompletableFuture<>()).isValid());
        assertTrue(new PendingRequest(CompletableFuture.completedFuture(response(200, "max-age=120"))).isValid());
        assertFalse(new PendingRequest(CompletableFuture.completedFuture(response(503, "30"))).isValid());
        assertFalse(new PendingRequest(CompletableFuture.completedFuture(null)).isValid());

        GrsResponse unavailable = response(503, "30");
        // Entries keep a max-age and a start time on the elapsed-realtime clock: 30 000 ms
        // starting now is fresh, while a 0 ms max-age that started 1 ms ago is already stale.
        ResponseCacheStore.put("app#CN", new ResponseCacheStore.CacheEntry(unavailable.getMaxAgeMillis(),
            SystemClock.elapsedRealtime()));
        assertTrue(ResponseCacheStore.get("app#CN").isFresh());
        ResponseCacheStore.put("app#DE", new ResponseCacheStore.CacheEntry(0L, SystemClock.elapsedRealtime() - 1));
        assertFalse(ResponseCacheStore.get("app#DE").isFresh());
    }
}
