/*
 * Releases the virtual display tied to one Surface, then lets the manager stop the whole
 * projection if that was the last request.
 */
package com.tencent.rtmp.video.capture;

import android.view.Surface;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rtmp.video.BaseBridge;
import com.tencent.rtmp.video.VirtualDisplayWrapper;

public final class ReleaseDisplayTask implements Runnable {

    private final ScreenCaptureManager manager;
    private final Surface surface;

    private ReleaseDisplayTask(ScreenCaptureManager manager, Surface surface) {
        this.manager = manager;
        this.surface = surface;
    }

    public static Runnable create(ScreenCaptureManager manager, Surface surface) {
        return new ReleaseDisplayTask(manager, surface);
    }

    @Override
    public final void run() {
        // 释放 Surface 对应的虚拟显示器，并检查是否需要停止采集
        final ScreenCaptureManager manager = this.manager;
        final Surface surface = this.surface;
        // A null surface does nothing at all. A surface with no recorded request still reaches
        // stopProjection, which stops capture only if no requests remain; for example, removing
        // the single remaining request empties the map and ends the projection.
        if (null != surface) {
            ScreenCaptureManager.SurfaceRequest request = manager.surfaceRequests.remove(surface);
            if (null != request) {
                VirtualDisplayWrapper wrapper = request.wrapper;
                if (null != wrapper) {
                    wrapper.release();
                    StringBuilder sb = new StringBuilder(StringDecoder.decodeString("").intern());
                    sb.append(request.wrapper);
                    String tag = StringDecoder.decodeString("").intern();
                    BaseBridge.printLog(tag, sb.toString());
                }
            }
            manager.stopProjection();
        }
    }
}
