// Stand-in for the ThumbPlayer SDK's tables between SDK and native constants.
package com.tencent.thumbplayer.tcmedia.adapter.strategy.utils;

public class TPNativeKeyMap {

    public static class MapDrmType {
    }
}
