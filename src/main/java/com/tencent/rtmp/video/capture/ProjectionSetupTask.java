/*
 * Applies a projection request's outcome to the manager. It cancels the pending stop check and
 * clears the start flag. With no projection it fails waiting requests; otherwise it stores the
 * projection, registers the manager's callback, passes it to setLoopbackProjection and creates the
 * virtual displays.
 */
package com.tencent.rtmp.video.capture;

import android.media.projection.MediaProjection;

final class ProjectionSetupTask implements Runnable {

    private final ScreenCaptureManager manager;
    private final MediaProjection projection;

    private ProjectionSetupTask(ScreenCaptureManager manager, MediaProjection projection) {
        this.manager = manager;
        this.projection = projection;
    }

    public static Runnable create(ScreenCaptureManager manager, MediaProjection projection) {
        return new ProjectionSetupTask(manager, projection);
    }

    @Override
    public final void run() {
        final ScreenCaptureManager manager = this.manager;
        // These run before the null check so they apply whether or not a projection was granted.
        manager.taskRunner.cancel(manager.stopCheckTask);
        manager.startRequested = false;
        if (null == projection) {
            ProjectionCallback.failPendingRequests(manager);
            return;
        }
        manager.projection = projection;
        // Callbacks on the projection are delivered on the manager's handler.
        projection.registerCallback(manager.projectionCallback, manager.handler);
        ScreenCaptureManager.setLoopbackProjection(projection);
        manager.createVirtualDisplays();
    }
}
