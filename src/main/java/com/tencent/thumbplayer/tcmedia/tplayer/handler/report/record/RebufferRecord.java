/*
 * Records one rebuffering report: a session id string, empty until set, and a duration in
 * milliseconds, -1 until set. Each has a setter that overwrites it without checks.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class RebufferRecord extends ReportRecord {
    @ReportName(key = "sessionid")
    private String sessionId = "";
    @ReportName(key = "durationms")
    private long durationMs = -1;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }
}
