/*
 * Adapts an ITPDownloadProxy to ProxyWrapper: it keeps the proxy it was given and forwards every
 * pushed event code to it unchanged, with no null check on the proxy.
 */
package com.tencent.thumbplayer.tcmedia.download;

import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDownloadProxy;

public class DownloadProxyWrapper implements ProxyWrapper {
    private final ITPDownloadProxy downloadProxy;

    public DownloadProxyWrapper(ITPDownloadProxy downloadProxy) {
        this.downloadProxy = downloadProxy;
    }

    @Override
    public ITPDownloadProxy getDownloadProxy() {
        return downloadProxy;
    }

    @Override
    public void pushEvent(int event) {
        downloadProxy.pushEvent(event);
    }
}
