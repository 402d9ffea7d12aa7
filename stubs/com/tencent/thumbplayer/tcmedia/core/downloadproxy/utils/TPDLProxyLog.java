// Stand-in for the log of ThumbPlayer's native download proxy.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils;

import android.util.Log;

public class TPDLProxyLog {

    public static void e(String module, int line, String function, String message) {
        Log.e(module, function + ":" + line + " " + message);
    }
}
