/*
 * Progress report that adds one key, progressms, to the shared fields; it reads "-1" until
 * setProgressMs is called.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class ProgressInfo extends ReportRecord {
    @ReportName(key = "progressms")
    private long progressMs = -1;

    public void setProgressMs(long progressMs) {
        this.progressMs = progressMs;
    }
}
