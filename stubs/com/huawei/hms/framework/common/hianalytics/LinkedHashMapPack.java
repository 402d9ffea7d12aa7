// Stand-in for HMS network-common's HiAnalytics map builder (com.huawei.hms:network-common, Huawei's repository only).
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * Each put turns its value into a string and returns this, so calls chain.
 */
public class LinkedHashMapPack {
    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LinkedHashMapPack put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public LinkedHashMapPack put(String key, int value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public LinkedHashMapPack put(String key, long value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public LinkedHashMap<String, String> getAll() {
        return map;
    }
}
