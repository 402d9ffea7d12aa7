/*
 * When fired, hands a delayed task's removeTask to its runner's executor, so the work runs there
 * rather than on the firing thread.
 */
package com.tencent.rtmp.video.capture;

final class DelayedTaskRunner implements Runnable {

    private final TaskRunner.DelayedTask delayedTask;

    private DelayedTaskRunner(TaskRunner.DelayedTask delayedTask) {
        this.delayedTask = delayedTask;
    }

    public static Runnable create(TaskRunner.DelayedTask delayedTask) {
        return new DelayedTaskRunner(delayedTask);
    }

    @Override
    public final void run() {
        delayedTask.runner().executor.execute(delayedTask.removeTask);
    }
}
