// Stand-in for the log helper of the LiteAV SDK base library.
package com.tencent.liteav.base;

public class Log {

    public static String getStackTraceString(Throwable throwable) {
        return android.util.Log.getStackTraceString(throwable);
    }
}
