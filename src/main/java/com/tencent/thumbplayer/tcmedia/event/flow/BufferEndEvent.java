/*
 * Marks the end of buffering; the no-arg form stamps the elapsed-realtime clock.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class BufferEndEvent extends PlayerEvent {

    public BufferEndEvent() {
    }

    public BufferEndEvent(long timeMs) {
        super(timeMs);
    }
}
