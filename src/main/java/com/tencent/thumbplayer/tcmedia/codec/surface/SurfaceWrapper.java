/*
 * Exposes a SurfaceTextureHolder as an Android Surface that producers can draw into.
 */
package com.tencent.thumbplayer.tcmedia.codec.surface;

import android.view.Surface;

public class SurfaceWrapper extends Surface {

    public SurfaceWrapper(SurfaceTextureHolder surfaceTexture) {
        super(surfaceTexture);
    }
}
