// Stand-in for the ThumbPlayer SDK's constant mapping; without the native core the two sides share their values.
package com.tencent.thumbplayer.tcmedia.adapter.strategy.utils;

public class TPNativeKeyMapUtil {

    public static int toTPIntValue(Class<?> mapClass, int nativeValue) {
        return nativeValue;
    }

    public static int toNativeIntValue(Class<?> mapClass, int tpValue) {
        return tpValue;
    }
}
