/*
 * Marks the start of buffering; the no-arg form stamps the elapsed-realtime clock.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class BufferStartEvent extends PlayerEvent {

    public BufferStartEvent() {
    }

    public BufferStartEvent(long timeMs) {
        super(timeMs);
    }
}
