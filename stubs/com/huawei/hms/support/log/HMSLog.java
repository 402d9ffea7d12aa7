// Stand-in for the log of HMS Core (com.huawei.hms:base), which no registry reached here serves.
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
