/*
 * Holds one DRM-related report entry as a flat set of private fields, each tagged with a
 * ReportName key and filled in through its own setter. The numeric fields start at -1 and
 * componentName starts as an empty string, so a field whose setter never runs keeps that value.
 * The two boolean flags start false instead. The timestamps come as start/end pairs for the
 * prepare, open-session, provision-request and key-request steps, plus single send and receive
 * times. Nothing here checks their order or derives durations from them.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class DrmRecord extends ReportRecord {
    /**
     * Starts at -1 rather than 0, so an ability that was never recorded differs from any value a
     * caller sets, unless the caller itself passes -1.
     */
    @ReportName(key = "drmability")
    private int drmAbility = -1;
    /**
     * Unlike the numeric fields these have no sentinel: false here may mean either reported false
     * or never set.
     */
    @ReportName(key = "supportsecuredecoder")
    private boolean supportSecureDecoder;
    @ReportName(key = "supportsecuredecrypt")
    private boolean supportSecureDecrypt;
    @ReportName(key = "securelevel")
    private int secureLevel = -1;
    /**
     * Starts empty rather than null, but setComponentName stores its argument as given, so passing
     * null replaces the empty default with null.
     */
    @ReportName(key = "componentname")
    private String componentName = "";
    @ReportName(key = "drmtype")
    private int drmType = -1;
    /**
     * Each step's start and end are separate fields, so a difference between a pair is meaningful
     * only once both setters have run. If only one runs, its partner stays -1.
     */
    @ReportName(key = "preparestarttimems")
    private long prepareStartTimeMs = -1;
    @ReportName(key = "prepareendtimems")
    private long prepareEndTimeMs = -1;
    @ReportName(key = "opensessionstarttimems")
    private long openSessionStartTimeMs = -1;
    @ReportName(key = "opensessionendtimems")
    private long openSessionEndTimeMs = -1;
    @ReportName(key = "getprovisionreqstarttimems")
    private long getProvisionReqStartTimeMs = -1;
    @ReportName(key = "getprovisionreqendtimems")
    private long getProvisionReqEndTimeMs = -1;
    /**
     * The provision and key exchanges each record a single send time and a single receive time,
     * unlike the start/end pairs around them.
     */
    @ReportName(key = "sendprovisionreqtimems")
    private long sendProvisionReqTimeMs = -1;
    @ReportName(key = "recvprovisionresptimems")
    private long recvProvisionRespTimeMs = -1;
    @ReportName(key = "provideprovisionrespstarttimems")
    private long provideProvisionRespStartTimeMs = -1;
    @ReportName(key = "provideprovisionrespendtimems")
    private long provideProvisionRespEndTimeMs = -1;
    @ReportName(key = "getkeyreqstarttimems")
    private long getKeyReqStartTimeMs = -1;
    @ReportName(key = "getkeyreqendtimems")
    private long getKeyReqEndTimeMs = -1;
    @ReportName(key = "sendkeyreqtimems")
    private long sendKeyReqTimeMs = -1;
    @ReportName(key = "recvkeyresptimems")
    private long recvKeyRespTimeMs = -1;
    @ReportName(key = "providekeyrespstarttimems")
    private long provideKeyRespStartTimeMs = -1;
    @ReportName(key = "providekeyrespendtimems")
    private long provideKeyRespEndTimeMs = -1;

    /**
     * Setters store the value without range checks, so negative or out-of-order times pass through
     * unchanged, and a later call overwrites an earlier one.
     */
    public void setDrmAbility(int drmAbility) {
        this.drmAbility = drmAbility;
    }

    public void setSupportSecureDecoder(boolean supportSecureDecoder) {
        this.supportSecureDecoder = supportSecureDecoder;
    }

    public void setSupportSecureDecrypt(boolean supportSecureDecrypt) {
        this.supportSecureDecrypt = supportSecureDecrypt;
    }

    public void setSecureLevel(int secureLevel) {
        this.secureLevel = secureLevel;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setDrmType(int drmType) {
        this.drmType = drmType;
    }

    public void setPrepareStartTimeMs(long prepareStartTimeMs) {
        this.prepareStartTimeMs = prepareStartTimeMs;
    }

    public void setPrepareEndTimeMs(long prepareEndTimeMs) {
        this.prepareEndTimeMs = prepareEndTimeMs;
    }

    public void setOpenSessionStartTimeMs(long openSessionStartTimeMs) {
        this.openSessionStartTimeMs = openSessionStartTimeMs;
    }

    public void setOpenSessionEndTimeMs(long openSessionEndTimeMs) {
        this.openSessionEndTimeMs = openSessionEndTimeMs;
    }

    public void setGetProvisionReqStartTimeMs(long getProvisionReqStartTimeMs) {
        this.getProvisionReqStartTimeMs = getProvisionReqStartTimeMs;
    }

    public void setGetProvisionReqEndTimeMs(long getProvisionReqEndTimeMs) {
        this.getProvisionReqEndTimeMs = getProvisionReqEndTimeMs;
    }

    public void setSendProvisionReqTimeMs(long sendProvisionReqTimeMs) {
        this.sendProvisionReqTimeMs = sendProvisionReqTimeMs;
    }

    public void setRecvProvisionRespTimeMs(long recvProvisionRespTimeMs) {
        this.recvProvisionRespTimeMs = recvProvisionRespTimeMs;
    }

    public void setProvideProvisionRespStartTimeMs(long provideProvisionRespStartTimeMs) {
        this.provideProvisionRespStartTimeMs = provideProvisionRespStartTimeMs;
    }

    public void setProvideProvisionRespEndTimeMs(long provideProvisionRespEndTimeMs) {
        this.provideProvisionRespEndTimeMs = provideProvisionRespEndTimeMs;
    }

    public void setGetKeyReqStartTimeMs(long getKeyReqStartTimeMs) {
        this.getKeyReqStartTimeMs = getKeyReqStartTimeMs;
    }

    public void setGetKeyReqEndTimeMs(long getKeyReqEndTimeMs) {
        this.getKeyReqEndTimeMs = getKeyReqEndTimeMs;
    }

    public void setSendKeyReqTimeMs(long sendKeyReqTimeMs) {
        this.sendKeyReqTimeMs = sendKeyReqTimeMs;
    }

    public void setRecvKeyRespTimeMs(long recvKeyRespTimeMs) {
        this.recvKeyRespTimeMs = recvKeyRespTimeMs;
    }

    public void setProvideKeyRespStartTimeMs(long provideKeyRespStartTimeMs) {
        this.provideKeyRespStartTimeMs = provideKeyRespStartTimeMs;
    }

    public void setProvideKeyRespEndTimeMs(long provideKeyRespEndTimeMs) {
        this.provideKeyRespEndTimeMs = provideKeyRespEndTimeMs;
    }
}
