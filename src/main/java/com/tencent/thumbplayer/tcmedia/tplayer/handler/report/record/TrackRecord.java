/*
 * Records one track-related report: an event type code, a duration in milliseconds, a track type
 * code and an internal flag. All four start at -1 and are overwritten by their setters without
 * checks.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class TrackRecord extends ReportRecord {
    @ReportName(key = "eventtype")
    private int eventType = -1;
    @ReportName(key = "durationms")
    private long durationMs = -1;
    @ReportName(key = "tracktype")
    private int trackType = -1;
    /**
     * Being an int rather than a boolean lets -1 mark the flag as unset, apart from whatever
     * values a caller passes.
     */
    @ReportName(key = "isinternal")
    private int isInternal = -1;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public void setIsInternal(int isInternal) {
        this.isInternal = isInternal;
    }
}
