/*
 * Per-playback timing, pause and buffering state for a reporter, on top of the codec names.
 * segments holds each segment's index, track and start time under a long id.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;

import java.util.HashMap;
import java.util.Map;

public class ReportState extends BaseReportState {
    public long pauseStartTime;
    public long pausedDuration;
    /**
     * A plain HashMap, so use from more than one thread needs outside locking.
     */
    public final Map<Long, SegmentInfo> segments = new HashMap<>();
    public long elapsedTime;
    public long startTime;
    public long prepareTime;
    public long positionTime;
    public int bufferCount;
    public int longBufferCount;
    public long longBufferTime;
    public int longRebufferCount;
    public long longRebufferTime;
    public long rebufferStartTime;
    public long bufferStartTime;
    public String sessionId = "";
    public String downloadUrl = "";

    public static class SegmentInfo {
        public int index;
        public TPTrackInfo track;
        public long startTime;
    }
}
