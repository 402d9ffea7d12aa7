/*
 * Accepts BeaconEvents for storage. report passes each event through the enricher chain built by
 * init, converts the result to an EventBean and inserts it into EventStore. Channel, user and
 * custom parameter maps are held per app key and read by key. init must run before report.
 */
package com.tencent.beacon.module;

import android.content.Context;

import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.convert.EventBeanConverter;
import com.tencent.beacon.event.db.EventStore;
import com.tencent.beacon.event.enrich.BaseInfoEnricher;
import com.tencent.beacon.event.enrich.CommonParamInjector;
import com.tencent.beacon.event.enrich.PermissionState;
import com.tencent.beacon.event.open.BeaconEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventModule extends BeaconModule {
    private final Map<String, String> channelValues = new ConcurrentHashMap<>();
    private final Map<String, String> userValues = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> customParams = new ConcurrentHashMap<>();
    private List<PermissionState> enrichers;

    @Override
    public void init(Context context) {
        BeaconContext.getInstance().setContext(context);
        // Order matters: CommonParamInjector sees the event first, and BaseInfoEnricher receives
        // its output.
        enrichers = Arrays.asList(new CommonParamInjector(), new BaseInfoEnricher());
        modules.put(ModuleName.EVENT, this);
    }

    public boolean report(BeaconEvent event) {
        try {
            for (PermissionState enricher : enrichers) {
                // Each enricher may return a different event, so the variable is reassigned and
                // the next step works on the newest one.
                event = enricher.process(event);
            }
            EventBean bean = EventBeanConverter.convert(event);
            return bean != null && EventStore.getInstance().insert(bean);
        } catch (RuntimeException e) {
            LogUtil.error(e);
            return false;
        }
    }

    public String getChannelValue(String appKey) {
        return channelValues.get(appKey);
    }

    public String getUserValue(String appKey) {
        return userValues.get(appKey);
    }

    public Map<String, String> getCustomParams(String appKey) {
        return customParams.get(appKey);
    }
}
