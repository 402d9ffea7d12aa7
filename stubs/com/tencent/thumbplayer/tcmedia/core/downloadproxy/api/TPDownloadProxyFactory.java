// Stand-in for the factory of ThumbPlayer's native download proxy.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

public class TPDownloadProxyFactory {

    public static ITPDownloadProxy getTPDownloadProxy(int serviceType) {
        return new TPDownloadProxy(serviceType);
    }
}
