/*
 * Runs capture work one task at a time on a background thread and schedules delayed work through
 * the main-thread Handler, and cancel can withdraw both. Delayed tasks are recorded in
 * delayedTasks before posting so cancel can find them. Each DelayedTask pairs the caller's task
 * with the runnable posted to the Handler and with the one cancel removes from the executor.
 */
package com.tencent.rtmp.video.capture;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 内部线程，采用单线程最大并发，并且踢掉超过 60 秒不使用线程的模型
 */
public final class TaskRunner {

    /**
     * Handler of main thread
     */
    final Handler handler;
    final ThreadPoolExecutor executor;
    final List<DelayedTask>  delayedTasks;

    public TaskRunner() {
        this(StringDecoder.decodeString("").intern());
    }

    private TaskRunner(String threadName) {
        // Core size 0, maximum 1 and an unbounded queue mean one worker is started on demand,
        // tasks run one after another on it, and it exits after 60 idle seconds.
        executor = new ThreadPoolExecutor(0,
                1,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue(),
                NamedThreadFactory.create(threadName));
        handler = new Handler(Looper.getMainLooper());
        delayedTasks = new ArrayList<>();
    }

    /**
     * 立即在内部线程执行任务
     */
    public final void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * 延迟时间后，通过主线程 Handler 投递任务
     * @param task 要执行的任务
     * @param delay 毫秒
     * @see #cancel Runnable
     */
    public final void executeDelayed(Runnable task, long delay) {
        DelayedTask delayedTask = new DelayedTask(task, delay);
        synchronized(this) {
            // Recorded before posting so that a cancel arriving right after this call still finds
            // the entry.
            delayedTasks.add(delayedTask);
        }
        handler.postDelayed(delayedTask.runTask, delayedTask.delay);
    }

    /**
     * 在内部线程执行任务，等待任务执行结束
     * @param task 要执行的任务
     */
    public final void executeAndWait(Runnable task) {
        CountDownLatch latch = new CountDownLatch(1);
        Runnable entry = CountDownRunnable.create(task, latch);
        executor.execute(entry);
        try {
            // Blocks the caller until the latch given to the wrapper is counted down. An interrupt
            // ends the wait early, with the interrupt flag restored.
            latch.await();
        } catch(InterruptedException e) {
            // set interrupt flag
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 取消尚未执行的任务，包括通过 executeDelayed 投递的任务。
     * @param task 要取消的任务
     */
    public final void cancel(Runnable task) {
        if (task == null) {
            return;
        }
        // 依赖于 Runnable 实现的 hashcode / equals 方法
        executor.remove(task);
        synchronized(this) {
            for(Iterator<DelayedTask> iter = delayedTasks.iterator(); iter.hasNext(); ) {
                DelayedTask entry = iter.next();
                // Delayed entries match by identity, so cancel must receive the very Runnable
                // passed to executeDelayed; every matching entry is removed.
                if (null != entry && task == entry.task) {
                    handler.removeCallbacks(entry.runTask);
                    // 依赖于 Runnable 实现的 hashcode / equals 方法
                    executor.remove(entry.removeTask);
                    iter.remove();
                }
            }
        }
    }

    /*----------------- 延迟执行任务封装 -----------------*/
    public final class DelayedTask {

        final Runnable task;
        /**
         * 取消时从内部线程队列中移除的任务
         */
        final Runnable removeTask;
        /**
         * 投递到主线程 Handler 的任务
         */
        final Runnable runTask;
        final long     delay;

        public DelayedTask(Runnable task, long delay) {
            this.task = task;
            this.removeTask = DelayedRemoveTask.create(this, task);
            this.runTask = DelayedTaskRunner.create(this);
            this.delay = delay;
        }

        /**
         * Lets the helper runnables built from this entry reach the owning runner.
         */
        final TaskRunner runner() {
            return TaskRunner.this;
        }
    }
}
