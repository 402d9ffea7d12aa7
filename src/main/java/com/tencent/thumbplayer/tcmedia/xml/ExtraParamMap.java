/*
 * Collects key/value pairs into a LinkedHashMap and joins them, in insertion order, into one
 * '&'-separated string. Keys and values are written as given, with no escaping.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetOrderedMap;

import java.util.LinkedHashMap;
import java.util.Map;

// Extra asset parameters kept in insertion order, written out as "key=value" pairs.
public class ExtraParamMap implements ITPMediaAssetOrderedMap {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    /**
     * Putting an existing key replaces its value but keeps the key's first position.
     */
    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String getKeyValueStr() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // The separator goes before every pair except the first, so put("a","1") then
            // put("b","2") gives "a=1&b=2", and an empty map gives "".
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
