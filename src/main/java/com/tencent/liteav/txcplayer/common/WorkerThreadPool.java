/*
 * Singleton running submitted tasks one at a time in submission order on a single background
 * thread, so a blocking task delays all later ones.
 */
package com.tencent.liteav.txcplayer.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerThreadPool {
    private static final WorkerThreadPool INSTANCE = new WorkerThreadPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static WorkerThreadPool getInstance() {
        return INSTANCE;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
