/*
 * Holds one VirtualDisplay, possibly null, and releases it on request; with null, release does
 * nothing.
 */
package com.tencent.rtmp.video;

import android.hardware.display.VirtualDisplay;

public final class VirtualDisplayWrapper {
    private final VirtualDisplay display;

    public VirtualDisplayWrapper(VirtualDisplay display) {
        this.display = display;
    }

    public final VirtualDisplay getDisplay() {
        return display;
    }

    public final void release() {
        if (display != null) {
            display.release();
        }
    }
}
