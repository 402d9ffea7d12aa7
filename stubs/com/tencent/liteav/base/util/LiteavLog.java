// Stand-in for the log of the LiteAV native engine.
package com.tencent.liteav.base.util;

import android.util.Log;

public class LiteavLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
