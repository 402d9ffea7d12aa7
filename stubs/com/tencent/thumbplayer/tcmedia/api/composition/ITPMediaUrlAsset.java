// Stand-in for the ThumbPlayer SDK's URL asset interface.
package com.tencent.thumbplayer.tcmedia.api.composition;

public interface ITPMediaUrlAsset extends ITPMediaAsset {
    String getStreamUrl();
}
