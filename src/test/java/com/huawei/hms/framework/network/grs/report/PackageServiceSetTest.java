/*
 * Checks that the request body lists each added service and that merging two JSON bodies unions
 * the arrays under the same key without duplicates. Merging [push] with [push, drive] gives two
 * entries. Merging a body with itself returns the identical string.
 */
package com.huawei.hms.framework.network.grs.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.data.JsonArrayMerger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageServiceSetTest {
    @Test
    public void requestBodyMergesTheServiceLists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageServiceSet services = new PackageServiceSet(new GrsBaseInfo(), context);
        services.addService("push");
        String asked = services.toJson();
        assertEquals("push", new JSONObject(asked).getJSONArray("").getString(0));

        String merged = JsonArrayMerger.merge(asked, "{\"\": [\"push\", \"drive\"]}");
        assertEquals(2, new JSONObject(merged).getJSONArray("").length());
        assertTrue(merged.contains("drive"));
        assertEquals(asked, JsonArrayMerger.merge(asked, asked));
    }
}
