/*
 * Exercises AssetResourceLoader, with an anonymous listener acting as the app that serves the
 * data. Content information is filled synchronously, while range requests reach the listener only
 * after the main looper runs, each as a LoadingRequest that carries a cache file path.
 * Availability queries follow the byte counts the app reports through the request. Cancelling
 * sends the same request back to the listener and drops its range, and reset deletes the cache
 * file and clears the content information.
 */
package com.tencent.thumbplayer.tcmedia.assetloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoaderListener;
import com.tencent.thumbplayer.tcmedia.api.resourceloader.TPAssetResourceLoadingContentInformationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssetResourceLoaderTest {

    @Test
    public void rangeRequestsAnsweredFromTheAppAndCancelled() {
        List<LoadingRequest> requests = new ArrayList<>();
        List<LoadingRequest> cancelled = new ArrayList<>();
        // Listener callbacks are posted to the given looper, so they run only when the test idles
        // the main looper.
        AssetResourceLoader loader = new AssetResourceLoader(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        loader.setListener(new ITPAssetResourceLoaderListener() {
            @Override
            public void fillInContentInformation(TPAssetResourceLoadingContentInformationRequest request) {
                request.dataTotalSize = 1000;
                request.contentType = "video/mp4";
            }

            @Override
            public boolean shouldWaitForLoadingOfRequestedResource(LoadingRequest request) {
                requests.add(request);
                // Returning true keeps the request pending until the app reports data for it.
                return true;
            }

            @Override
            public void didCancelLoadingRequest(LoadingRequest request) {
                cancelled.add(request);
            }
        });
        // fillContentInformation calls the listener at once, and the loader then answers size and
        // type for player 7 and key "asset".
        loader.fillContentInformation();
        assertEquals(1000, loader.getContentLength(7, "asset"));
        assertEquals("video/mp4", loader.getContentType(7, "asset"));

        // The range runs from offset 100 to 500, so the requested length is 500 - 100 = 400.
        int requestId = loader.requestLoading(7, "asset", 100, 500);
        // The listener is not called until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests.size());
        LoadingRequest request = requests.get(0);
        assertEquals(requestId, request.getDataRequest().getRequestId());
        assertEquals(400, request.getDataRequest().getRequestedLength());
        File cacheFile = new File(request.getDataFilePath());
        assertTrue(cacheFile.exists());

        // Before any data is reported, every query returns -1.
        assertEquals(-1, loader.getAvailableLength(7, "asset", 100, 50));
        // Reporting 300 bytes from offset 100 makes 100 to 400 available: 50 are available at
        // offset 100, 400 - 200 = 200 at offset 200 even though 1000 are asked for, and none at
        // offset 400.
        request.notifyDataReady(300);
        assertEquals(50, loader.getAvailableLength(7, "asset", 100, 50));
        assertEquals(200, loader.getAvailableLength(7, "asset", 200, 1000));
        assertEquals(-1, loader.getAvailableLength(7, "asset", 400, 10));

        // Cancelling hands the same request object to the listener, and its range stops answering.
        loader.cancelLoading(7, "asset", requestId);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(request, cancelled.get(0));
        assertEquals(-1, loader.getAvailableLength(7, "asset", 100, 50));

        // reset deletes the cache file and sets the content length back to 0.
        loader.reset();
        assertFalse(cacheFile.exists());
        assertEquals(0, loader.getContentLength(7, "asset"));
    }
}
