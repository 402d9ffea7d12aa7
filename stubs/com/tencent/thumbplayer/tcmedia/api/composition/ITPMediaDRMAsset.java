// Stand-in for the ThumbPlayer SDK's DRM asset interface.
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.Map;

public interface ITPMediaDRMAsset extends ITPMediaAsset {
    String getDrmPlayUrl();

    int getDrmType();

    String getDrmProperty(String key, String defaultValue);

    String getOfflineKeySetId();

    Map<String, String> getHttpHeader();
}
