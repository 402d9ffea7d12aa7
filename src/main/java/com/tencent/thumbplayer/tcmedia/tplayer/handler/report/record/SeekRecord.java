/*
 * Records one seek report holding a single millisecond time, which stays -1 until setTimeMs
 * overwrites it.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class SeekRecord extends ReportRecord {
    @ReportName(key = "timems")
    private long timeMs = -1;

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }
}
