/*
 * Picks the country code used for routing from a GrsBaseInfo, and returns null when the info is
 * null or holds no country at all.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsQuery;

public class CountryUtils {
    // The country a service is routed by: the serving country, else the registration country, else the issuing one.
    public static String getCountry(Context context, GrsQuery query, String serviceName, GrsBaseInfo grsBaseInfo,
        boolean isCountryOrRegionReport) {
        if (grsBaseInfo == null) {
            return null;
        }
        // TextUtils.isEmpty treats null and the empty string alike, so an empty serving country
        // with registration country "DE" returns "DE".
        if (!TextUtils.isEmpty(grsBaseInfo.getSerCountry())) {
            return grsBaseInfo.getSerCountry();
        }
        if (!TextUtils.isEmpty(grsBaseInfo.getRegCountry())) {
            return grsBaseInfo.getRegCountry();
        }
        if (!TextUtils.isEmpty(grsBaseInfo.getIssueCountry())) {
            return grsBaseInfo.getIssueCountry();
        }
        return null;
    }
}
