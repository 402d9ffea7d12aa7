/*
 * Runs queued tasks in insertion order on the draining thread.
 */
package com.tencent.liteav.videobase.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class TaskQueue {
    public final List<Runnable> pendingTasks = new LinkedList<>();

    public final void runPendingTasks() {
        List<Runnable> tasks;
        synchronized (pendingTasks) {
            // Copying and clearing under the lock, then running outside it, lets a task queue more
            // work without deadlock; those tasks run on the next drain.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
