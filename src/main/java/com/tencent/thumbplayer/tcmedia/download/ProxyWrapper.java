/*
 * Gives access to a download proxy and a way to push integer event codes to it.
 */
package com.tencent.thumbplayer.tcmedia.download;

import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.ITPDownloadProxy;

public interface ProxyWrapper {
    ITPDownloadProxy getDownloadProxy();

    void pushEvent(int event);
}
