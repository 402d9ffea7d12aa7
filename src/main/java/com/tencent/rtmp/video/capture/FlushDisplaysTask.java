/*
 * Runnable that stops the manager's screen projection by calling stopProjection when run.
 */
package com.tencent.rtmp.video.capture;

final class FlushDisplaysTask implements Runnable {

    private final ScreenCaptureManager manager;

    private FlushDisplaysTask(ScreenCaptureManager manager) {
        this.manager = manager;
    }

    public static Runnable create(ScreenCaptureManager manager) {
        return new FlushDisplaysTask(manager);
    }

    @Override
    public final void run() {
        manager.stopProjection();
    }
}
