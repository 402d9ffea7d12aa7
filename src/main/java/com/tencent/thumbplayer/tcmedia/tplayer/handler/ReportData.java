package com.tencent.thumbplayer.tcmedia.tplayer.handler;

// The working state of one reporter: the shared record and the values the events bring.
public class ReportData {
    public final ReportInfo reportInfo = new ReportInfo();
    public int eventId;
    public String eventDetail = "";
    public int eventCode;
    public int eventResult;
    public int codecType;
    public String downloadInfo = "";
    public String mediaDetail = "";
    public String mediaInfo = "";
}
