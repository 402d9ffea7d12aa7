// Stand-in for the ThumbPlayer SDK's ordered extra-parameter map.
package com.tencent.thumbplayer.tcmedia.api.composition;

public interface ITPMediaAssetOrderedMap {
    String getKeyValueStr();
}
