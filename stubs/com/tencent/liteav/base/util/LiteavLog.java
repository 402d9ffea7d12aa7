// Stand-in for the log of the LiteAV native engine.
package com.tencent.liteav.base.util;

import android.util.Log;

public class LiteavLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
