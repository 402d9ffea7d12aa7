/*
 * Marks a pause; the no-arg form stamps the elapsed-realtime clock.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class PauseEvent extends PlayerEvent {

    public PauseEvent() {
    }

    public PauseEvent(long timeMs) {
        super(timeMs);
    }
}
