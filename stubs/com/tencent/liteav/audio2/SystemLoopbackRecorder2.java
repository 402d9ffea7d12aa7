// Stand-in for the LiteAV SDK's native system-audio loopback recorder: it keeps the projection it is given.
package com.tencent.liteav.audio2;

import android.media.projection.MediaProjection;

public class SystemLoopbackRecorder2 {
    private static MediaProjection mediaProjection;

    public static void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }
}
