/*
 * Logs a message as a warning only while the shared enabled flag, initially false, is set.
 */
package com.tencent.beacon.base.util;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PushManager {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static void record(String message) {
        if (enabled.get()) {
            LogUtil.warn(message);
        }
    }
}
