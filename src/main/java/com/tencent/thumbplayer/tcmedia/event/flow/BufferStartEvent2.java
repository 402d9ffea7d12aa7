/*
 * Second buffering-start marker; the no-arg form stamps elapsed realtime.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class BufferStartEvent2 extends PlayerEvent {

    public BufferStartEvent2() {
    }

    public BufferStartEvent2(long timeMs) {
        super(timeMs);
    }
}
