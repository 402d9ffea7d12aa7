// Stand-in for the native ThumbPlayer capability probe; the native library is not present here.
package com.tencent.thumbplayer.tcmedia.core.common;

public class TPThumbplayerCapabilityHelper {

    public static int[] getDRMCapabilities() throws TPNativeLibraryException {
        throw new TPNativeLibraryException("ThumbPlayer native library not loaded");
    }
}
