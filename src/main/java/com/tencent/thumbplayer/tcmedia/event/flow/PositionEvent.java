/*
 * Marks a position update; the no-arg form stamps elapsed realtime.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class PositionEvent extends PlayerEvent {

    public PositionEvent() {
    }

    public PositionEvent(long timeMs) {
        super(timeMs);
    }
}
