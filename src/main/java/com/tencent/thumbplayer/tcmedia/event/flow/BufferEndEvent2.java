/*
 * Second buffering-end marker; the no-arg form stamps elapsed realtime.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class BufferEndEvent2 extends PlayerEvent {

    public BufferEndEvent2() {
    }

    public BufferEndEvent2(long timeMs) {
        super(timeMs);
    }
}
