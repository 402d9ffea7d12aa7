/*
 * Provides one shared cached thread pool, one single-thread scheduler, and helpers that start and
 * stop HandlerThreads. obtainThread names threads from a counter that only grows. releaseThread
 * clears pending work before asking the thread to quit.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorHolder {
    private static final ExecutorHolder instance = new ExecutorHolder();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private int threadCount;

    public static ExecutorHolder getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * Synchronized so each call increments the counter exactly once; the first call yields
     * TPWorker-1, the next TPWorker-2.
     */
    public synchronized HandlerThread obtainThread() {
        return obtainNamedThread("TPWorker-" + (++threadCount));
    }

    public HandlerThread obtainNamedThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread is started before it is returned, so a caller can take its Looper straight
        // away.
        thread.start();
        return thread;
    }

    public void releaseThread(HandlerThread thread, Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, so nothing
            // already queued through it runs after release.
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            // quitSafely lets the looper finish messages already due, then stop; a null thread or
            // handler is simply skipped.
            thread.quitSafely();
        }
    }
}
