/*
 * Collects metrics as strings. put stores String.valueOf of each value, so null becomes "null",
 * and toMap returns a copy that later puts do not change.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import com.tencent.thumbplayer.tcmedia.common.report.MetricsSink;

import java.util.HashMap;
import java.util.Map;

public class PushHost implements MetricsSink {
    private final Map<String, String> values = new HashMap<>();

    @Override
    public void put(String key, Object value) {
        values.put(key, String.valueOf(value));
    }

    @Override
    public Map<String, String> toMap() {
        return new HashMap<>(values);
    }
}
