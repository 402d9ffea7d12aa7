/*
 * DownloadProxyManager is a singleton that creates one ProxyWrapper for each positive type on
 * first request and returns the same one after that. Each proxy is initialised with the config's
 * GUID and storage limit. Events passed to the manager are recorded by every proxy created so far,
 * and a proxy created later still ends with the same event. A second test checks that
 * DownloadParamConverter copies URLs and extra info from TPDownloadParamData into a
 * TPDownloadParam.
 */
package com.tencent.thumbplayer.tcmedia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerMgr;
import com.tencent.thumbplayer.tcmedia.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.tcmedia.config.TPPlayerConfig;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadParam;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadProxyTest {

    @Test
    public void oneProxyPerTypeInitialisedOnceAndEventsReachAll() {
        TPPlayerMgr.initSdk(RuntimeEnvironment.getApplication());
        // The storage limit is set before any proxy is created, so the first proxy is initialised
        // with 512.
        TPPlayerConfig.setProxyMaxStorageSizeMB(512);
        DownloadProxyManager manager = DownloadProxyManager.getInstance();

        ProxyWrapper first = manager.getProxy(1);
        assertSame(first, manager.getProxy(1));
        ProxyWrapper second = manager.getProxy(2);
        assertNotSame(first, second);
        // A negative type yields no proxy.
        assertNull(manager.getProxy(-1));
        TPDownloadProxy proxy = (TPDownloadProxy) first.getDownloadProxy();
        assertEquals(TPPlayerConfig.getGuid(), proxy.getInitParam().getGuid());
        assertEquals(512, proxy.getMaxStorageSizeMB());

        // Manager event 100001 is recorded as event 13 by each proxy that exists.
        manager.onEvent(100001, 0, 0, null);
        assertEquals(Integer.valueOf(13), last(proxy.getEvents()));
        assertEquals(Integer.valueOf(13), last(((TPDownloadProxy) second.getDownloadProxy()).getEvents()));
        // The type-3 proxy is created only after that event, yet its last recorded event is also
        // 13.
        TPDownloadProxy third = (TPDownloadProxy) manager.getProxy(3).getDownloadProxy();
        assertEquals(Integer.valueOf(13), last(third.getEvents()));

        // This state change appends events 2 and then 9 to the type-1 proxy.
        manager.onStateChanged(1, 2, 1, 0);
        assertEquals(Arrays.asList(2, 9), proxy.getEvents().subList(proxy.getEvents().size() - 2, proxy.getEvents().size()));
    }

    @Test
    public void downloadParamsConvertedFieldForField() {
        TPDownloadParamData data = new TPDownloadParamData();
        // The empty backup URL is dropped, so the URL list is the main URL followed by the one
        // non-empty backup.
        data.setBakUrl(new String[]{"", "https://backup.example/v.mp4"});
        data.setDlType(3);
        data.setExtInfoMap(Collections.singletonMap("ext", "1"));
        data.setPcdnVtList(Arrays.asList(4, 7));

        // The fourth argument's entries are merged into the ext info map next to the map carried
        // by the data.
        TPDownloadParam param = DownloadParamConverter.toDownloadParam("https://main.example/v.mp4", data, null,
                Collections.singletonMap("extra", 2));

        assertEquals(Arrays.asList("https://main.example/v.mp4", "https://backup.example/v.mp4"), param.getUrlList());
        assertEquals(3, param.getDlType());
        assertEquals("1", param.getExtInfoMap().get("ext"));
        assertEquals(2, param.getExtInfoMap().get("extra"));
        // Every hidden key is "": the PCDN list, joined by the hidden (empty) separator, is written last and
        // its trailing-separator trim removes the last digit.
        assertEquals("4", param.getExtInfoMap().get(""));
        // Three entries: "ext", "extra" and the empty-string key.
        assertEquals(3, param.getExtInfoMap().size());

        // With no data and no extras, the URL list holds just the main URL and no ext info map is
        // built.
        TPDownloadParam plain = DownloadParamConverter.toDownloadParam("https://main.example/v.mp4", null, null, null);
        assertEquals(new ArrayList<>(Collections.singletonList("https://main.example/v.mp4")), plain.getUrlList());
        assertNull(plain.getExtInfoMap());
    }

    /**
     * Reads the last recorded event; throws if the list is empty.
     */
    private static Integer last(List<Integer> events) {
        return events.get(events.size() - 1);
    }
}
