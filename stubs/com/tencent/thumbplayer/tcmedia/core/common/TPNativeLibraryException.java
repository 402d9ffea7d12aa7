// Stand-in for the error the ThumbPlayer SDK raises when its native library is missing.
package com.tencent.thumbplayer.tcmedia.core.common;

public class TPNativeLibraryException extends Exception {

    public TPNativeLibraryException(String message) {
        super(message);
    }
}
