// Stand-in for the ThumbPlayer SDK's asset extra parameters.
package com.tencent.thumbplayer.tcmedia.api.composition;

public interface ITPMediaAssetExtraParam {
    Object getExtraObject(String key);
}
