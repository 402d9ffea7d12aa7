/*
 * Static bridge exposing a log call through LiteavLog.i and the application Context from
 * ContextUtils.
 */
package com.tencent.rtmp.video;

import android.content.Context;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.util.LiteavLog;

public final class BaseBridge {

    public static void printLog(String tag, String message) {
        LiteavLog.i(tag, message);
    }

    public static Context getAppContext() {
        return ContextUtils.getApplicationContext();
    }
}
