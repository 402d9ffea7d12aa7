/*
 * Offers two ways to run a Runnable: execute queues it on the executor from ExecutorHelper, and
 * post queues it on the main thread's Looper through one Handler created when the class loads.
 */
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.ExecutorHelper;

public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        ExecutorHelper.getExecutor().execute(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
