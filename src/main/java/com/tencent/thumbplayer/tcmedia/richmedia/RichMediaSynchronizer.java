/*
 * Reports a playback position for rich-media sync. A SyncClock is asked for it when one is set;
 * otherwise the last seek position is returned, which is -1 before any seek. All state is guarded
 * by the instance lock.
 */
package com.tencent.thumbplayer.tcmedia.richmedia;

import com.tencent.thumbplayer.tcmedia.api.richmedia.ITPRichMediaSynchronizer;

public class RichMediaSynchronizer implements ITPRichMediaSynchronizer {
    private SyncClock syncClock;
    private float speed = 1.0f;
    private long seekPositionMs = -1;

    public synchronized void setSyncClock(SyncClock syncClock) {
        this.syncClock = syncClock;
    }

    public synchronized void onSeek(int positionMs) {
        this.seekPositionMs = positionMs;
    }

    public synchronized void setSpeed(float speed) {
        this.speed = speed;
    }

    public synchronized long getPlaybackPosition() {
        // The clock is called while this object's lock is held.
        return syncClock != null ? syncClock.getPlaybackPosition(this) : seekPositionMs;
    }

    public interface SyncClock {
        long getPlaybackPosition(ITPRichMediaSynchronizer sync);
    }
}
