// Stand-in for the ThumbPlayer SDK's DRM session description.
package com.tencent.thumbplayer.tcmedia.api;

public class TPDrmInfo {
    public int drmAbility;
    public boolean drmSupportSecureDecoder;
    public boolean drmSupportSecureDecrypt;
    public int drmSecureLevel;
    public String drmComponentName = "";
    public int drmType;
    public long drmPrepareStartTimeMs;
    public long drmPrepareEndTimeMs;
    public long drmOpenSessionStartTimeMs;
    public long drmOpenSessionEndTimeMs;
    public long drmGetProvisionReqStartTimeMs;
    public long drmGetProvisionReqEndTimeMs;
    public long drmSendProvisionReqTimeMs;
    public long drmRecvProvisionRespTimeMs;
    public long drmProvideProvisionRespStartTimeMs;
    public long drmProvideProvisionRespEndTimeMs;
    public long drmGetKeyReqStartTimeMs;
    public long drmGetKeyReqEndTimeMs;
    public long drmSendKeyReqTimeMs;
    public long drmRecvKeyRespTimeMs;
    public long drmProvideKeyRespStartTimeMs;
    public long drmProvideKeyRespEndTimeMs;
}
