/*
 * Report working state plus video and audio codec names, both empty by default.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

public class BaseReportState extends ReportData {
    public String videoCodec = "";
    public String audioCodec = "";
}
