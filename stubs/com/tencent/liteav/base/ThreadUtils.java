// Stand-in for the thread helpers of the LiteAV SDK base library.
package com.tencent.liteav.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler uiThreadHandler;

    public static synchronized Handler getUiThreadHandler() {
        if (uiThreadHandler == null) {
            uiThreadHandler = new Handler(Looper.getMainLooper());
        }
        return uiThreadHandler;
    }

    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
