// Stand-in for the HiAnalytics reporting service reached through HMS network-common: it keeps the events handed to
// it on this machine; no report server is reached.
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();
    private final List<LinkedHashMap<String, String>> events = new ArrayList<>();

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnableReport(Context context) {
        return context != null;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public synchronized void onEvent(LinkedHashMap<String, String> data, String eventId) {
        events.add(new LinkedHashMap<>(data));
    }

    public synchronized List<LinkedHashMap<String, String>> getEvents() {
        return new ArrayList<>(events);
    }
}
