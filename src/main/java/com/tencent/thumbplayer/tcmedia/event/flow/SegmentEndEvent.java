/*
 * Event marking the end of a segment, with an event type code and a long segment id, at a time
 * given by the caller.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class SegmentEndEvent extends PlayerEvent {
    private final int eventType;
    private final long segmentUid;

    public SegmentEndEvent(long timeMs, int eventType, long segmentUid) {
        super(timeMs);
        this.eventType = eventType;
        this.segmentUid = segmentUid;
    }

    public int getEventType() {
        return eventType;
    }

    public long getSegmentUid() {
        return segmentUid;
    }
}
