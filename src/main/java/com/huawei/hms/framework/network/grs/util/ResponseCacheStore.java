package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The response cache store.
 */
public class ResponseCacheStore {
     private static final Map<String, CacheEntry> cache = new ConcurrentHashMap<String, ResponseCacheStore.CacheEntry>(16);


    /**
     * Get the cache entry if exists for the given key, null if provided key not found
     * @param key cache key
     * @return null if provided key not found
     */
    public static CacheEntry get(String key) {
        String tag = StringDecoder.decodeString("").intern();
        Logger.v(tag, StringDecoder.decodeString("").intern() + cache.size());
        CacheEntry cacheEntry = cache.get(key);
        Logger.v(tag, StringDecoder.decodeString("").intern() + cache.size());

        return cacheEntry;
    }

    /**
     * Put cache entry to cache store
     * @param key cache key
     * @param te cache entry
     */
    public static void put(String key, CacheEntry te) {
        String tag = StringDecoder.decodeString("").intern();
        Logger.v(tag, StringDecoder.decodeString("").intern() + cache.size());
        cache.put(key, te);
        Logger.v(tag, StringDecoder.decodeString("").intern() + cache.size());
    }

    /**
     * The cache entry
     */
    public static class CacheEntry {
        private final long maxAgeMs;

        private final long storedAtMs;

        /**
         * The cache entry constructor
         * @param maxAgeMs max age in milliseconds
         * @param storedAtMs milliseconds
         */
        public CacheEntry(long maxAgeMs, long storedAtMs) {
            super();
            this.maxAgeMs = maxAgeMs;
            this.storedAtMs = storedAtMs;
        }

        /**
         * Judge whether entry is fresh
         * @return boolean true: not exceed max age
         */
        public boolean isFresh() {
            long ageMs = SystemClock.elapsedRealtime() - storedAtMs;
            return (ageMs <= maxAgeMs);
        }
    }
}
