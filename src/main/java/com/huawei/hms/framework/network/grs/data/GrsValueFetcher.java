package com.huawei.hms.framework.network.grs.data;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.data.d_2;
import com.huawei.hms.framework.network.grs.data.h_2;

import java.util.Map;

import org.json.JSONException;

public class GrsValueFetcher {
    private final com.huawei.hms.framework.network.grs.e.a_2 localCache;

    private final GrsBaseInfo grsBaseInfo;

    private final Context context;

    public GrsValueFetcher(Context context, com.huawei.hms.framework.network.grs.e.a_2 grsQuery, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        this.localCache = grsQuery;
    }

    public String getGrsValue(boolean isForceRefresh) {
        String grsVal;
        String grsJson = localCache.a()
            .a(StringDecoder._se_v1("").intern(), "");
        String defaultUrl = StringDecoder._se_v1("").intern();
        Map valmap = com.huawei.hms.framework.network.grs.a_2.a(grsJson, defaultUrl);
        String requiredKey = StringDecoder._se_v1("").intern();
        grsVal = (String) valmap.get(requiredKey);
        String cachedVer0 = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, cachedVer0 + grsVal);
        String cachedVerTime = localCache.a()
            .a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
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
            com.huawei.hms.framework.network.grs.g.j.c_2 refreshedServiceSet =
                new com.huawei.hms.framework.network.grs.g.j.c_2(grsBaseInfo, context);
            refreshedServiceSet.a(defaultUrl);
            com.huawei.hms.framework.network.grs.e.c_2 grsVal1 = localCache.c();
            if (grsVal1 != null) {
                String dstKey = StringDecoder._se_v1("").intern();
                String dstValue = grsVal1.a(dstKey, "");
                String refreshedListStr = null;
                try {
                    refreshedListStr = h_2.a(dstValue, refreshedServiceSet.c());
                } catch (JSONException e) {
                    String str = StringDecoder._se_v1("").intern();
                    Logger.w(tag, str, StringUtils.anonymizeMessage(e.getMessage()));
                }
                if (!TextUtils.isEmpty(refreshedListStr)) {
                    grsVal1.b(dstKey, refreshedListStr);
                }
            }
            String urlValue;
            if (isForceRefresh) {
                d_2 response = localCache.b()
                    .a(refreshedServiceSet, defaultUrl, grsVal1, - 1);
                if (response != null) {
                    grsVal = response.j();
                    grsVal = (String) com.huawei.hms.framework.network.grs.a_2.a(grsVal, defaultUrl)
                        .get(requiredKey);
                }
                urlValue = StringDecoder._se_v1("").intern();
                Logger.i(tag, urlValue + grsVal);
            } else {
                String noWaitInfo = StringDecoder._se_v1("").intern();
                Logger.i(tag, noWaitInfo);
                localCache.b()
                    .a(refreshedServiceSet, null, StringDecoder._se_v1("").intern(), grsVal1, - 1);
            }
        }
        return grsVal;
    }
}
