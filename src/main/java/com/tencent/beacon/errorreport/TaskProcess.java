/*
 * Runnable that keeps the TaskScheduler it was built with; its run method is empty.
 */
package com.tencent.beacon.errorreport;

class TaskProcess implements Runnable {
    final TaskScheduler scheduler;

    TaskProcess(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
    }
}
