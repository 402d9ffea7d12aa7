// Stand-in for the ThumbPlayer SDK's media asset interface.
package com.tencent.thumbplayer.tcmedia.api.composition;

public interface ITPMediaAsset {
    ITPMediaAssetExtraParam getExtraParam();
}
