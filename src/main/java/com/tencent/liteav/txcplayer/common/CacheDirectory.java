/*
 * Process-wide folder path, null until setPath; volatile so other threads see the latest value.
 */
package com.tencent.liteav.txcplayer.common;

public final class CacheDirectory {
    private static volatile String path;

    public static void setPath(String folder) {
        path = folder;
    }

    public static String getPath() {
        return path;
    }
}
