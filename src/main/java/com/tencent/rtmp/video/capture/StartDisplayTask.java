/*
 * Registers one capture surface, then advances capture by whichever step is missing. It asks for
 * permission through the assistant activity, schedules a recheck while that request is pending,
 * installs a newly supplied projection, or creates displays with the current one. It writes
 * surfaceRequests and startRequested on the manager directly.
 */
package com.tencent.rtmp.video.capture;

import android.media.projection.MediaProjection;
import android.view.Surface;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rtmp.video.BaseBridge;
import com.tencent.rtmp.video.VirtualDisplayListener;

import java.util.concurrent.TimeUnit;

public final class StartDisplayTask implements Runnable {

    private final ScreenCaptureManager       manager;
    private final Surface            surface;
    private final int                width;
    private final int                height;
    private final MediaProjection    projection;
    private final VirtualDisplayListener listener;

    private StartDisplayTask(ScreenCaptureManager manager,
                             Surface surface,
                             int width,
                             int height,
                             MediaProjection projection,
                             VirtualDisplayListener listener) {
        this.manager = manager;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.projection = projection;
        this.listener = listener;
    }

    public static Runnable create(ScreenCaptureManager manager,
                                  Surface surface,
                                  int width,
                                  int height,
                                  MediaProjection projection,
                                  VirtualDisplayListener listener) {
        return new StartDisplayTask(manager,
                surface,
                width,
                height,
                projection,
                listener);
    }

    @Override
    public final void run() {
        final ScreenCaptureManager manager = this.manager;
        final Surface surface = this.surface;
        final int width = this.width;
        final int height = this.height;
        final MediaProjection projection = this.projection;
        final VirtualDisplayListener listener = this.listener;
        String tag = StringDecoder.decodeString("").intern();
        // A null surface is reported as a failed start, and nothing is recorded.
        if (null == surface) {
            BaseBridge.printLog(tag, StringDecoder.decodeString("").intern());
            listener.onStartFinish(false, false);
            return;
        }
        ScreenCaptureManager.SurfaceRequest request = new ScreenCaptureManager.SurfaceRequest();
        request.surface = surface;
        request.width = width;
        request.height = height;
        request.listener = listener;
        request.wrapper = null;
        // The map is keyed by Surface, so sending the same surface again replaces its earlier
        // entry.
        manager.surfaceRequests.put(surface, request);
        // 有新的 Surface 请求，取消待执行的 flushTask
        manager.taskRunner.cancel(manager.flushTask);
        // Cases traced by (current, projection): (null, null) launches the activity once, then
        // reschedules the stop check on later calls; (null, P) and (C, P) with P different from C
        // install P through setProjection; (C, null) and (C, C) create displays right away with C.
        MediaProjection current = manager.projection;
        // 尚无可用的投影
        if (null == current && null == projection) {
            // 避免可能的多次请求，此处只进行一次启动请求
            if (!manager.startRequested) {
                manager.startRequested = true;
                ScreenCaptureManager.startAssistantActivity();
            } else {
                // 已发出启动请求但尚未拿到 Projection，一秒后检查 Activity 状态
                manager.taskRunner.cancel(manager.stopCheckTask);
                // Cancelling first keeps a single pending check, pushed back to 1000 ms after the
                // latest request.
                manager.taskRunner.executeDelayed(manager.stopCheckTask, TimeUnit.SECONDS.toMillis(1));
            }
        } else {
            // 传入了新的 Projection
            if (projection != null && current != projection) {
                BaseBridge.printLog(tag, StringDecoder.decodeString("").intern() + projection);
                // Displays for this request are not created here; installation is handed to
                // ProjectionSetupTask on the internal thread.
                manager.setProjection(projection);
            } else {
                manager.createVirtualDisplays();
            }
        }
    }

}
