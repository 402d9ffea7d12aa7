package com.huawei.hms.framework.network.grs.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsQuery;
import com.huawei.hms.framework.network.grs.store.GrsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsValueFetcherTest {
    @Test
    public void cachedValueIsAnsweredWhileItsExpiryStartsARefresh() {
        Context context = RuntimeEnvironment.getApplication();
        GrsStore cache = new GrsStore(context, "grs_cache");
        GrsStore services = new GrsStore(context, "grs_services");
        GrsValueFetcher fetcher = new GrsValueFetcher(context, new GrsQuery(cache, services), new GrsBaseInfo());
        String url = "https://grs.test/route";
        cache.putString("", "{\"\": {\"\": \"" + url + "\"}}");

        // the answer and its expiry time share the hidden key, so the time read back is no number: expired
        assertEquals(url, fetcher.getGrsValue(false));
        assertEquals("{\"\":[\"\"]}", services.getString("", ""));
        // a forced refresh finds no server list (the assets can't be read), queries nobody and keeps the cached value
        assertEquals(url, fetcher.getGrsValue(true));

        cache.putString("", "");
        assertNull(fetcher.getGrsValue(true));
    }
}
