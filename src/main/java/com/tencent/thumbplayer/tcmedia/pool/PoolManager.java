/*
 * Moves MediaTask objects between a keep pool of at most two idle tasks and an effectively
 * unbounded running pool. obtain takes a reusable task from the keep pool, moveToRunning and
 * moveToKeep shift a task across and notify its PoolCallback, and removeRunning drops it from the
 * running pool. Only the keep pool has a listener, so only its evictions release a task.
 */
package com.tencent.thumbplayer.tcmedia.pool;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.codec.callback.PoolCallback;
import com.tencent.thumbplayer.tcmedia.logging.TaskExecutor;
import com.tencent.thumbplayer.tcmedia.codec.decoder.CodecInfo;
import com.tencent.thumbplayer.tcmedia.codec.decoder.MediaTask;

public final class PoolManager {
    private final BoundedPool keepPool;
    private final BoundedPool runningPool;

    public PoolManager() {
        this.keepPool = new BoundedPool(2, StringDecoder.decodeString("").intern());
        // A capacity of Integer.MAX_VALUE means isFull does not become true in practice, so adding
        // to the running pool does not evict.
        this.runningPool = new BoundedPool(2147483647, StringDecoder.decodeString("").intern());
        // Tasks evicted from the keep pool are released
        this.keepPool.setListener(new PoolListener() {
            @Override
            public final void onEvicted(MediaTask task) {
                if(com.tencent.thumbplayer.tcmedia.logging.Logger2.isEnabled()) {
                    com.tencent.thumbplayer.tcmedia.logging.Logger2.debug(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + String.valueOf(task));
                }

                // e.g. with A and B kept, moveToKeep(C) evicts A, or a same-key task in
                // EVICT_SAME_KEY mode, and releases it here.
                task.release();
            }
        });
    }

    public final MediaTask obtain(CodecInfo info) {
        MediaTask task = this.keepPool.take(info);
        if(com.tencent.thumbplayer.tcmedia.logging.Logger2.isEnabled()) {
            com.tencent.thumbplayer.tcmedia.logging.Logger2.debug(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + String.valueOf(task));
        }

        return task;
    }

    public final String describe() {
        return StringDecoder.decodeString("").intern() + this.runningPool + StringDecoder.decodeString("").intern() + this.keepPool;
    }

    public final void moveToRunning(final MediaTask task) {
        if(com.tencent.thumbplayer.tcmedia.logging.Logger2.isEnabled()) {
            com.tencent.thumbplayer.tcmedia.logging.Logger2.debug(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + String.valueOf(task));
        }

        // A task obtained through obtain has already left the keep pool, so this remove only logs;
        // if the task is still in the keep pool, the listener releases it.
        this.keepPool.remove(task);
        this.runningPool.add(task);
        // The callback is posted to TaskExecutor rather than called inline, unlike moveToKeep,
        // which invokes onTransToKeepPool on the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PoolCallback callback = task.getCallback();
                if(callback != null) {
                    callback.onTransToRunningPool();
                }

            }
        });
    }

    public final void removeRunning(MediaTask task) {
        if(com.tencent.thumbplayer.tcmedia.logging.Logger2.isEnabled()) {
            com.tencent.thumbplayer.tcmedia.logging.Logger2.debug(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + String.valueOf(task));
        }

        this.runningPool.remove(task);
    }

    public final void moveToKeep(MediaTask task) {
        if(com.tencent.thumbplayer.tcmedia.logging.Logger2.isEnabled()) {
            com.tencent.thumbplayer.tcmedia.logging.Logger2.debug(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + String.valueOf(task));
        }

        this.runningPool.remove(task);
        // Adding may evict an older keep task and release it through the listener before the
        // callback below runs.
        this.keepPool.add(task);
        PoolCallback callback = task.getCallback();
        if(callback != null) {
            callback.onTransToKeepPool();
        }

    }
}
