/*
 * Holds up to a fixed number of MediaTask objects in a CopyOnWriteArraySet, whose iteration
 * follows insertion order over a snapshot. take hands out a reusable task and removes it silently,
 * while remove and the eviction done by add report each removed task to the PoolListener. When add
 * finds the pool full, selectVictim picks the evictee: a task with the same key when the global
 * pool type is EVICT_SAME_KEY, otherwise the oldest task.
 */
package com.tencent.thumbplayer.tcmedia.pool;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.codec.CodecManager;
import com.tencent.thumbplayer.tcmedia.codec.decoder.CodecInfo;
import com.tencent.thumbplayer.tcmedia.codec.decoder.MediaTask;
import com.tencent.thumbplayer.tcmedia.codec.setup.CodecConfigurator;
import com.tencent.thumbplayer.tcmedia.codec.setup.DecodeState;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BoundedPool {
    private final int capacity;
    private final String poolName;
    private final CopyOnWriteArraySet<MediaTask> tasks = new CopyOnWriteArraySet<>();
    private PoolListener listener;

    public BoundedPool(int capacity, String poolName) {
        this.capacity = capacity;
        this.poolName = poolName;
    }

    private MediaTask findMatching(MediaTask task, Iterator iterator) {
        while (iterator.hasNext()) {
            MediaTask candidate = (MediaTask) iterator.next();
            // TextUtils.equals treats two null keys as equal, so a keyless task matches the first
            // keyless candidate.
            if (TextUtils.equals(task.getKey(), candidate.getKey())) {
                return candidate;
            }
        }

        return null;
    }

    private MediaTask first() {
        Iterator<MediaTask> iterator = this.tasks.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    // Returns the first task that can be reused for the given info; tasks that
    // cannot are reset and dropped from the pool once finished.
    private final MediaTask findAvailable(CodecInfo info) {
        // The loop walks a snapshot, so removing tasks inside it is allowed. A task is reusable
        // when it is unfinished and checkSupport gives anything but NOT_REUSABLE; each task passed
        // over before it is reset, and dropped with a listener call if the reset leaves it
        // finished.
        for (MediaTask task : this.tasks) {
            if (!task.finished && task.checkSupport(info) != CodecConfigurator.ConfigResult.NOT_REUSABLE) {
                return task;
            }

            task.reset();
            if (task.isFinished()) {
                this.remove(task);
            }
        }

        return null;
    }

    private MediaTask selectVictim(MediaTask task) {
        Iterator<MediaTask> iterator = this.tasks.iterator();
        if (CodecManager.getInstance().getState().poolType == DecodeState.PoolType.EVICT_SAME_KEY) {
            MediaTask match = this.findMatching(task, iterator);
            if (match != null) {
                return match;
            }
        }

        // Falls back to the oldest entry, also when no key matches; e.g. with A added before B, A
        // is evicted.
        return this.first();
    }


    public final MediaTask take(CodecInfo info) {
        MediaTask task = this.findAvailable(info);
        if (com.tencent.thumbplayer.tcmedia.logging.Logger2.isEnabled()) {
            com.tencent.thumbplayer.tcmedia.logging.Logger2.debug(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern() + String.valueOf(task));
        }

        if (task != null) {
            // The task leaves through the set directly rather than through remove, so the listener
            // is not told: it is handed out, not evicted.
            this.tasks.remove(task);
        }

        return task;
    }

    public final void add(MediaTask task) {
        if (this.isFull()) {
            MediaTask victim = this.selectVictim(task);
            this.remove(victim);
        }

        this.tasks.add(task);
    }

    public final void setListener(PoolListener listener) {
        this.listener = listener;
    }

    public final boolean isFull() {
        return this.tasks.size() == this.capacity;
    }

    public final void remove(MediaTask task) {
        if (this.tasks.remove(task)) {
            if (this.listener != null) {
                this.listener.onEvicted(task);
            }

        } else {
            // Removing a task that is not in the pool only logs a warning with the pool name and
            // does not notify the listener.
            String message = (new StringBuilder(StringDecoder.decodeString("").intern())).append(this.poolName).append(StringDecoder.decodeString("").intern()).append(task).append(StringDecoder.decodeString("").intern()).toString();
            com.tencent.thumbplayer.tcmedia.logging.Logger2.warn(StringDecoder.decodeString("").intern(), message);
        }
    }

    @Override
    public final String toString() {
        return StringDecoder.decodeString("").intern() + this.tasks.size() + StringDecoder.decodeString("").intern() + this.tasks;
    }
}
