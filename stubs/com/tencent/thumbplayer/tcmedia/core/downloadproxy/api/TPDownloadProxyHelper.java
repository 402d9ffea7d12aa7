// Stand-in for the version query of ThumbPlayer's native download proxy; no native library is present.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

public class TPDownloadProxyHelper {

    public static String getNativeLibVersion() {
        return "";
    }
}
