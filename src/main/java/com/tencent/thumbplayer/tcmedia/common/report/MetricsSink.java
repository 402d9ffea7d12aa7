/*
 * Contract for a key-value metrics store that flattens to string pairs.
 */
package com.tencent.thumbplayer.tcmedia.common.report;

import java.util.Map;

public interface MetricsSink {
    void put(String key, Object value);

    Map<String, String> toMap();
}
