// Stand-in for the log listener of ThumbPlayer's native download proxy.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

public interface ITPDLProxyLogListener {
    int d(String module, int line, String function, String message);

    int i(String module, int line, String function, String message);

    int w(String module, int line, String function, String message);

    int e(String module, int line, String function, String message);
}
