/*
 * Marks prepare; the no-arg form stamps the elapsed-realtime clock.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class PrepareEvent extends PlayerEvent {

    public PrepareEvent() {
    }

    public PrepareEvent(long timeMs) {
        super(timeMs);
    }
}
