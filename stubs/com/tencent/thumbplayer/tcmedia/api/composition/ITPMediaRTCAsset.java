// Stand-in for the ThumbPlayer SDK's RTC asset interface.
package com.tencent.thumbplayer.tcmedia.api.composition;

public interface ITPMediaRTCAsset extends ITPMediaAsset {
    String getRtcStreamUrl();

    String getRtcServerUrl();

    int getRtcSdpExchangeType();
}
