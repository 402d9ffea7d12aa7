/*
 * Pairs two GrsStore instances; save writes a response into the first under the request's full
 * key, which includes the package and the countries.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.data.GrsResponse;
import com.huawei.hms.framework.network.grs.report.PackageServiceSet;
import com.huawei.hms.framework.network.grs.store.GrsStore;

public class GrsQuery {
    public static final String TIME_SUFFIX = "time";
    public static final String ETAG_SUFFIX = "ETag";

    private final GrsStore cache;
    private final GrsStore store;

    public GrsQuery(GrsStore cache, GrsStore store) {
        this.cache = cache;
        this.store = store;
    }

    public GrsStore getCache() {
        return cache;
    }

    public GrsStore getStore() {
        return store;
    }

    public void save(GrsBaseInfo baseInfo, GrsResponse response, Context context, PackageServiceSet serviceSet) {
        String key = baseInfo.getGrsParasKey(true, true, context);
        if (response.isOk()) {
            // Only an ok response replaces the cached body and its ETag.
            cache.putString(key, response.getHeaderJson());
            cache.putString(key + ETAG_SUFFIX, response.getETag());
        }
        // Written for every response under the key plus "time"; e.g. key "a#p#CN#CN#CN" becomes
        // "a#p#CN#CN#CNtime".
        cache.putString(key + TIME_SUFFIX, response.getExpireTime());
    }
}
