/*
 * Contract for storing records of type T in named tables, with queries that can skip given ids and
 * cap how many rows come back.
 */
package com.tencent.beacon.base.store;

import java.util.List;
import java.util.Map;

public interface RecordStore<T> {
    boolean insert(T record);

    boolean delete(String table, String ids);

    List<T> queryEvents(String table, String excludedIds, int limit);

    long queryCount(String table);

    boolean isFull(int type);

    Map<String, Integer> countByType(String table);
}
