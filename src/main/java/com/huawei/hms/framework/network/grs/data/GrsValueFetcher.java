/*
 * Looks up one value in a JSON string held in the query's cache. When that value is empty or the
 * stored time fails the expiry check, it asks a GrsManager, built over the same GrsQuery, for
 * fresh data. Before any fetch, the requested service is merged into a JSON list kept in the
 * query's store. A forced refresh waits for the response and reads the value again from it.
 * Otherwise a background fetch is started and the cached value, possibly empty, is returned.
 */
package com.huawei.hms.framework.network.grs.data;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsQuery;
import com.huawei.hms.framework.network.grs.report.PackageServiceSet;
import com.huawei.hms.framework.network.grs.store.GrsStore;

import java.util.Map;

import org.json.JSONException;

public class GrsValueFetcher {
    private final GrsQuery localCache;

    private final GrsManager grsManager;

    private final GrsBaseInfo grsBaseInfo;

    private final Context context;

    public GrsValueFetcher(Context context, GrsQuery grsQuery, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        this.localCache = grsQuery;
        // The manager is handed the same GrsQuery that localCache reads from.
        this.grsManager = new GrsManager();
        this.grsManager.setQuery(grsQuery);
    }

    public String getGrsValue(boolean isForceRefresh) {
        String grsVal;
        String grsJson = localCache.getCache()
            .getString(StringDecoder._se_v1("").intern(), "");
        String defaultUrl = StringDecoder._se_v1("").intern();
        Map valmap = com.huawei.hms.framework.network.grs.ServiceUrlParser.a(grsJson, defaultUrl);
        String requiredKey = StringDecoder._se_v1("").intern();
        grsVal = (String) valmap.get(requiredKey);
        String cachedVer0 = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, cachedVer0 + grsVal);
        String cachedVerTime = localCache.getCache()
            .getString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Stays 0 when the stored time string is empty, fails the pattern match, or cannot be
        // parsed as a long (for example, it overflows), so the check below then receives 0.
        long countryCodeTime = 0;
        if (!TextUtils.isEmpty(cachedVerTime) && cachedVerTime.matches(StringDecoder._se_v1("").intern())) {
            try {
                countryCodeTime = Long.parseLong(cachedVerTime);
            } catch (NumberFormatException e) {
                String msg = StringDecoder._se_v1("").intern();
                Logger.w(tag, msg, e);
            }
        }
        // Refresh when nothing is cached or the cached value has expired
        if (TextUtils.isEmpty(grsVal) || com.huawei.hms.framework.network.grs.h.e_2.a(Long.valueOf(countryCodeTime))) {
            PackageServiceSet refreshedServiceSet = new PackageServiceSet(grsBaseInfo, context);
            refreshedServiceSet.addService(defaultUrl);
            GrsStore grsVal1 = localCache.getStore();
            // With no store, the merge is skipped and null is passed to the fetch as its store.
            if (grsVal1 != null) {
                String dstKey = StringDecoder._se_v1("").intern();
                String dstValue = grsVal1.getString(dstKey, "");
                String refreshedListStr = null;
                try {
                    refreshedListStr = JsonArrayMerger.merge(dstValue, refreshedServiceSet.toJson());
                } catch (JSONException e) {
                    String str = StringDecoder._se_v1("").intern();
                    Logger.w(tag, str, StringUtils.anonymizeMessage(e.getMessage()));
                }
                // A JSONException leaves refreshedListStr null, so the stored list is kept
                // unchanged rather than overwritten with an empty value.
                if (!TextUtils.isEmpty(refreshedListStr)) {
                    grsVal1.putString(dstKey, refreshedListStr);
                }
            }
            String urlValue;
            if (isForceRefresh) {
                GrsResponse response = grsManager
                    .fetch(refreshedServiceSet, defaultUrl, grsVal1, - 1);
                // A null response leaves grsVal as the value read from the cache above.
                if (response != null) {
                    grsVal = response.getHeaderJson();
                    grsVal = (String) com.huawei.hms.framework.network.grs.ServiceUrlParser.a(grsVal, defaultUrl)
                        .get(requiredKey);
                }
                urlValue = StringDecoder._se_v1("").intern();
                Logger.i(tag, urlValue + grsVal);
            } else {
                String noWaitInfo = StringDecoder._se_v1("").intern();
                Logger.i(tag, noWaitInfo);
                // This call is not awaited. The caller gets the cached value at once, which is
                // null or empty when nothing was cached.
                grsManager
                    .fetchAsync(refreshedServiceSet, null, StringDecoder._se_v1("").intern(), grsVal1, - 1);
            }
        }
        return grsVal;
    }
}
