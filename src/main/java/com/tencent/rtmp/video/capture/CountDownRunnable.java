/*
 * Wraps a task so a CountDownLatch counts down once it finishes, letting another thread wait until
 * it has run.
 */
package com.tencent.rtmp.video.capture;

import java.util.concurrent.CountDownLatch;

final class CountDownRunnable implements Runnable {

    private final Runnable task;
    private final CountDownLatch latch;

    private CountDownRunnable(Runnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    public static Runnable create(Runnable task, CountDownLatch latch) {
        return new CountDownRunnable(task, latch);
    }

    @Override
    public final void run() {
        try {
            task.run();
        } finally {
            latch.countDown();
        }
    }
}
