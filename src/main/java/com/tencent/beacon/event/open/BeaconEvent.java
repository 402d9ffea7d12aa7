/*
 * Event to report; every field except params is final, and params stays mutable and replaceable.
 */
package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    private final String appKey;
    private final String code;
    private final EventType type;
    private final boolean succeed;
    private Map<String, String> params;

    /**
     * The given params are copied into a new HashMap, so later changes to the caller's map do not
     * reach the event; null becomes an empty map.
     */
    public BeaconEvent(String appKey, String code, EventType type, boolean succeed, Map<String, String> params) {
        this.appKey = appKey;
        this.code = code;
        this.type = type;
        this.succeed = succeed;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCode() {
        return code;
    }

    public EventType getType() {
        return type;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Unlike the constructor, stores the given map itself without copying, and it may be null.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getLogidPrefix() {
        return "";
    }
}
