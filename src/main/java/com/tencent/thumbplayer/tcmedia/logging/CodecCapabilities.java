package com.tencent.thumbplayer.tcmedia.logging;

import android.os.Build;

public class CodecCapabilities {

    // True where a codec's output surface cannot be swapped (MediaCodec.setOutputSurface needs API 23).
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
