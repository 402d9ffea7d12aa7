/*
 * When run, stores one long under a key in a PrefsStore through its editor and apply; the store,
 * key and value are fixed at construction.
 */
package com.tencent.beacon.appinfo;

import com.tencent.beacon.base.store.PrefsStore;

class PrefsWriteTask implements Runnable {
    final PrefsStore store;
    final String key;
    final long value;

    PrefsWriteTask(PrefsStore store, String key, long value) {
        this.store = store;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        store.edit().putLong(key, value).apply();
    }
}
