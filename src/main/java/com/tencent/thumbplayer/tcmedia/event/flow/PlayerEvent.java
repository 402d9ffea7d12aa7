/*
 * Base of the flow events: an immutable millisecond timestamp, taken from
 * SystemClock.elapsedRealtime when none is given.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

import android.os.SystemClock;

public class PlayerEvent {
    private final long timeMs;

    public PlayerEvent() {
        this(SystemClock.elapsedRealtime());
    }

    public PlayerEvent(long timeMs) {
        this.timeMs = timeMs;
    }

    public long getTimeMs() {
        return timeMs;
    }
}
