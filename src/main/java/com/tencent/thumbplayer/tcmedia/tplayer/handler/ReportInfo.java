/*
 * Extends the config package's ReportData with event, app, instance, codec, download and media
 * fields, each tagged with the key it is reported under. Numeric fields start at -1 and strings
 * start empty, so a field never set keeps that default. Each setter replaces exactly one field,
 * and getEvent hands back the inherited toMap result.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import java.util.Map;

// The shared record with the event and play fields that only reporters set.
public class ReportInfo extends com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData {
    /**
     * -1 tells an id that was never set apart from a real zero.
     */
    @ReportName(key = "eventid")
    private int eventId = -1;
    @ReportName(key = "eventdetail")
    private String eventDetail = "";
    @ReportName(key = "eventcode")
    private int eventCode = -1;
    @ReportName(key = "eventresult")
    private int eventResult = -1;
    @ReportName(key = "appid")
    private int appId = -1;
    @ReportName(key = "downloadproxyver")
    private String downloadProxyVersion = "";
    /**
     * Defaults to false, since a boolean has no -1 sentinel like the numeric fields.
     */
    @ReportName(key = "autoplay")
    private boolean autoPlay;
    @ReportName(key = "instanceid")
    private int instanceId = -1;
    @ReportName(key = "instancekey")
    private String instanceKey = "";
    @ReportName(key = "codectype")
    private int codecType = -1;
    @ReportName(key = "downloadinfo")
    private String downloadInfo = "";
    @ReportName(key = "mediadetail")
    private String mediaDetail = "";
    @ReportName(key = "mediainfo")
    private String mediaInfo = "";
    /**
     * Free-form string, empty until setExtraParams is called.
     */
    @ReportName(key = "extraparams")
    private String extraParams = "";

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventDetail(String eventDetail) {
        this.eventDetail = eventDetail;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventResult(int eventResult) {
        this.eventResult = eventResult;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDownloadProxyVersion(String downloadProxyVersion) {
        this.downloadProxyVersion = downloadProxyVersion;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Spelled setInstanceID, unlike the camel-case pattern of the other setters.
     */
    public void setInstanceID(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setInstanceKey(String instanceKey) {
        this.instanceKey = instanceKey;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setMediaDetail(String mediaDetail) {
        this.mediaDetail = mediaDetail;
    }

    public void setMediaInfo(String mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Returns the inherited toMap result as is; nothing event-specific is filtered out.
     */
    public Map<String, String> getEvent() {
        return toMap();
    }
}
