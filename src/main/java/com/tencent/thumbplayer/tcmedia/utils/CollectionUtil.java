/*
 * Provides null-tolerant helpers: emptiness checks that treat null as empty, and integer parsing
 * that falls back to a default.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A null, blank or non-numeric string, or one outside int range such as "3000000000", returns
     * defaultValue.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
