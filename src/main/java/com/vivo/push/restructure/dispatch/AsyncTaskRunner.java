/*
 * Runnable that hands its ChainedTask to the static ChainedTask.runTask when executed.
 */
package com.vivo.push.restructure.dispatch;

final class AsyncTaskRunner implements Runnable {
    private final ChainedTask task;

    public AsyncTaskRunner(ChainedTask aTask) {
        task = aTask;
    }

    @Override
    public final void run() {
        ChainedTask.runTask(task);
    }
}
