/*
 * Runs a delayed task after removing its record from the runner's delayedTasks.
 */
package com.tencent.rtmp.video.capture;

final class DelayedRemoveTask implements Runnable {

    private final TaskRunner.DelayedTask delayedTask;
    private final Runnable task;

    private DelayedRemoveTask(TaskRunner.DelayedTask delayedTask, Runnable task) {
        this.delayedTask = delayedTask;
        this.task = task;
    }

    public static Runnable create(TaskRunner.DelayedTask delayedTask, Runnable task) {
        return new DelayedRemoveTask(delayedTask, task);
    }

    @Override
    public final void run() {
        TaskRunner runner = delayedTask.runner();
        // Removal locks on the runner and completes before the task runs, and the task itself runs
        // outside the lock.
        synchronized (runner) {
            runner.delayedTasks.remove(delayedTask);
        }
        task.run();
    }
}
