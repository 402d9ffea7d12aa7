/*
 * Event carrying a track index, a segment id and a TPTrackInfo at a time given by the caller; the
 * track info is kept as passed, without copying.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;

public class TrackEvent extends PlayerEvent {
    private final int index;
    /**
     * A long id, the same type that SegmentEndEvent uses.
     */
    private final long segmentUid;
    private final TPTrackInfo trackInfo;

    public TrackEvent(long timeMs, int index, long segmentUid, TPTrackInfo trackInfo) {
        super(timeMs);
        this.index = index;
        this.segmentUid = segmentUid;
        this.trackInfo = trackInfo;
    }

    public int getIndex() {
        return index;
    }

    public long getSegmentUid() {
        return segmentUid;
    }

    public TPTrackInfo getTrackInfo() {
        return trackInfo;
    }
}
