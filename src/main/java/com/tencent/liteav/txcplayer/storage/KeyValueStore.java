/*
 * Named string key-value store that forwards each get, put, remove, key listing and commit to one
 * PersistStorage created from the name.
 */
package com.tencent.liteav.txcplayer.storage;

import com.tencent.liteav.base.storage.PersistStorage;

import java.util.Set;

public final class KeyValueStore {
    public final PersistStorage storage;
    public final PersistStorage fallbackStorage;

    public KeyValueStore(String name) {
        storage = new PersistStorage(name);
        fallbackStorage = null;
    }

    public final String get(String key) {
        return storage.getString(key);
    }

    public final void put(String key, String value) {
        storage.put(key, value);
    }

    public final void remove(String key) {
        storage.clear(key);
    }

    public final String[] keys() {
        Set<String> keys = storage.keys();
        // Returns a new array, so callers can iterate it without touching the storage's own set.
        return keys.toArray(new String[0]);
    }

    public final void commit() {
        storage.commit();
    }
}
