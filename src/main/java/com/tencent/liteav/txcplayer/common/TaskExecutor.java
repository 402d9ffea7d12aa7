/*
 * Singleton running submitted tasks on a cached thread pool, which reuses idle threads and adds
 * new ones when all are busy, so tasks may overlap.
 */
package com.tencent.liteav.txcplayer.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
