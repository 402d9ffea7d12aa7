/*
 * Runs tasks on a three-thread scheduled pool and hands out one lazily started HandlerThread per
 * thread type. Repeating tasks are registered under an action id, which lets postAction,
 * scheduleDelayed and scheduleWithId run them once more, now or after a delay; ids never
 * registered are ignored. A running flag gates one-off posts but not repeating schedules.
 */
package com.tencent.beacon.errorreport;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class DefaultTaskScheduler extends TaskScheduler {
    private final ScheduledExecutorService executor;
    /**
     * Action ids map to their runnables; only scheduleRepeating adds entries, and the latest
     * registration for an id wins.
     */
    private final SparseArray<Runnable> actions = new SparseArray<>();
    private final SparseArray<ScheduledFuture<?>> futures = new SparseArray<>();
    private final SparseArray<Handler> handlers = new SparseArray<>();
    /**
     * volatile so a setRunning call on one thread is seen by posting threads without locking;
     * while false, post and postDelayed drop tasks silently.
     */
    private volatile boolean running = true;

    DefaultTaskScheduler() {
        this(Executors.newScheduledThreadPool(3));
    }

    DefaultTaskScheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void scheduleDelayed(int actionId, long delaySeconds, int key) {
        // Seconds become milliseconds and are narrowed to int, so delays above 2,147,483 seconds,
        // about 24.8 days, wrap around.
        postAction(actionId, false, (int) (delaySeconds * 1000L));
    }

    @Override
    public synchronized void scheduleRepeating(int actionId, long initialDelay, long intervalSeconds, @NonNull Runnable r) {
        // Cancelling the old future without interrupting it keeps an id from having two periodic
        // runs; a run already in progress still finishes.
        ScheduledFuture<?> previous = futures.get(actionId);
        if (previous != null) {
            previous.cancel(false);
        }
        actions.put(actionId, r);
        // The interval goes from seconds to milliseconds, so 30 becomes 30000, while initialDelay
        // is passed on as milliseconds unchanged.
        futures.put(actionId, executor.scheduleAtFixedRate(r, initialDelay, intervalSeconds * 1000L, TimeUnit.MILLISECONDS));
    }

    @Override
    public void post(@NonNull Runnable r) {
        if (running) {
            executor.execute(r);
        }
    }

    @Override
    public void postDelayed(long delayMillis, @NonNull Runnable r) {
        if (running) {
            executor.schedule(r, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void scheduleWithId(long delayMillis, int hashCode) {
        postAction(hashCode, false, (int) delayMillis);
    }

    @Override
    public synchronized void postAction(int action, boolean isImmediate, int delayMillis) {
        Runnable r = actions.get(action);
        if (r == null) {
            return;
        }
        if (isImmediate) {
            post(r);
        } else {
            postDelayed(delayMillis, r);
        }
    }

    @Override
    public void setRunning(boolean running, int delay) {
        this.running = running;
    }

    @Override
    public synchronized Handler getHandler(int threadType) {
        Handler handler = handlers.get(threadType);
        // Creation under the instance lock gives exactly one started thread per type; this class
        // never stops these threads.
        if (handler == null) {
            HandlerThread thread = new HandlerThread(DefaultTaskScheduler.class.getSimpleName() + threadType);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(threadType, handler);
        }
        return handler;
    }
}
