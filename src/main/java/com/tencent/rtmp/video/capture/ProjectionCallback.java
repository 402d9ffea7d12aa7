/*
 * Bridges MediaProjection lifecycle events into the capture manager. When the system stops the
 * projection, onStop logs and queues ProjectionStopTask on the manager's internal runner.
 * failPendingRequests drains every outstanding surface request, reports failure to each listener,
 * and then tears the projection down.
 */
package com.tencent.rtmp.video.capture;

import android.media.projection.MediaProjection;
import android.view.Surface;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rtmp.video.BaseBridge;

import java.util.HashMap;
import java.util.Map;

final class ProjectionCallback extends MediaProjection.Callback {

    final ScreenCaptureManager manager;

    public ProjectionCallback(ScreenCaptureManager manager) {
        this.manager = manager;
    }

    /**
     * 将所有请求作为失败处理，并停止屏幕采集
     */
    public static void failPendingRequests(ScreenCaptureManager manager) {
        Map<Surface, ScreenCaptureManager.SurfaceRequest> requestMap = new HashMap<>(manager.surfaceRequests);
        manager.surfaceRequests.clear();
        // Iterating a copy taken before clear() keeps the loop unaffected by changes listeners
        // make to surfaceRequests, and the emptied map lets stopProjection below actually stop.
        for(ScreenCaptureManager.SurfaceRequest request : requestMap.values()) {
            if (null != request.listener) {
                if (null != request.wrapper) {
                    // 采集过程中出现错误
                    request.listener.onCaptureError();
                } else {
                    // 尚未创建 wrapper
                    request.listener.onStartFinish(false, false);
                }
            }
        }
        manager.stopProjection();
    }

    @Override
    public final void onStop() {
        BaseBridge.printLog(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
        manager.taskRunner.execute(ProjectionStopTask.create(manager));
    }
}
