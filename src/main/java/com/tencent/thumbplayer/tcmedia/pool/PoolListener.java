/*
 * Callback told which MediaTask a pool has evicted.
 */
package com.tencent.thumbplayer.tcmedia.pool;

import com.tencent.thumbplayer.tcmedia.codec.decoder.MediaTask;

public interface PoolListener {
    void onEvicted(MediaTask task);
}
