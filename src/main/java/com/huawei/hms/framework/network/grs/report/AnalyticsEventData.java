package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/**
 * HiAnalytics report data with a preset entry
 */
public class AnalyticsEventData extends HianalyticsBaseData {
    /**
     * The analytics event data constructor
     */
    public AnalyticsEventData() {
        put(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
    }
}
