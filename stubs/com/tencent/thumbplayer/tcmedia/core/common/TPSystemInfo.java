// Stand-in for the ThumbPlayer SDK's system information helper.
package com.tencent.thumbplayer.tcmedia.core.common;

import android.os.Build;

public class TPSystemInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
