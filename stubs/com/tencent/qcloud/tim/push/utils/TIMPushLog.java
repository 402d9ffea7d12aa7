// Stand-in for the Tencent TIMPush SDK (a push service): its log.
package com.tencent.qcloud.tim.push.utils;

import android.util.Log;

public final class TIMPushLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
