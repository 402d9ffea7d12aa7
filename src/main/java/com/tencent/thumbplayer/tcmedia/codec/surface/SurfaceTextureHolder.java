/*
 * Releases the underlying texture first and then calls the registered listener, at most once.
 */
package com.tencent.thumbplayer.tcmedia.codec.surface;

import android.graphics.SurfaceTexture;

// A SurfaceTexture that tells its owner when it is released.
public class SurfaceTextureHolder extends SurfaceTexture {
    private ReleaseListener listener;

    public SurfaceTextureHolder(int textureName) {
        super(textureName);
    }

    public void setListener(ReleaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        super.release();
        // The listener is cleared before it is called, so a second release, including one made
        // from inside onRelease, does not notify again.
        ReleaseListener releaseListener = listener;
        listener = null;
        if (releaseListener != null) {
            releaseListener.onRelease();
        }
    }

    public interface ReleaseListener {
        void onRelease();
    }
}
