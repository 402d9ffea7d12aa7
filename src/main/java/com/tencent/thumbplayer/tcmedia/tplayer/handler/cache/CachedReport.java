/*
 * A serializable report that yields its key-value map and a key prefix.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.cache;

import java.io.Serializable;
import java.util.Map;

public interface CachedReport extends Serializable {
    Map<String, String> getReportMap();

    String getKeyPrefix();
}
