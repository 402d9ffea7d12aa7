/*
 * Runs submitted tasks one at a time, in submission order, on one shared background thread.
 */
package com.tencent.thumbplayer.tcmedia.logging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
