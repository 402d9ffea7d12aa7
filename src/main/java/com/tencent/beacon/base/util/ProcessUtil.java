/*
 * Returns this process's name from Application.getProcessName, without caching it.
 */
package com.tencent.beacon.base.util;

import android.app.Application;

public final class ProcessUtil {
    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
