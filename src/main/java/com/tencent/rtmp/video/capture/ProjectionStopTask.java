/*
 * Fails the manager's pending capture requests when run, the same step ProjectionSetupTask takes
 * when no projection is granted.
 */
package com.tencent.rtmp.video.capture;

final class ProjectionStopTask implements Runnable {

    private final ScreenCaptureManager manager;

    private ProjectionStopTask(ScreenCaptureManager manager) {
        this.manager = manager;
    }

    public static Runnable create(ScreenCaptureManager manager) {
        return new ProjectionStopTask(manager);
    }

    @Override
    public final void run() {
        ProjectionCallback.failPendingRequests(manager);
    }
}
