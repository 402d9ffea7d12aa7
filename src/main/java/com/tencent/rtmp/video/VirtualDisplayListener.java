/*
 * Callbacks for a capture start result, a capture error, and a newly created virtual display.
 */
package com.tencent.rtmp.video;

public interface VirtualDisplayListener {
    void onStartFinish(boolean success, boolean permissionDenied);

    void onCaptureError();

    void onVirtualDisplayCreate(VirtualDisplayWrapper wrapper);
}
