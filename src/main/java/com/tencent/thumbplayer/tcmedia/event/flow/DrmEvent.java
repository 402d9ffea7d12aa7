/*
 * Player event holding a TPDrmInfo reference as passed, timed by the caller; it has no constructor
 * that stamps the clock.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;

public class DrmEvent extends PlayerEvent {
    private final TPDrmInfo drmInfo;

    public DrmEvent(long timeMs, TPDrmInfo drmInfo) {
        super(timeMs);
        this.drmInfo = drmInfo;
    }

    public TPDrmInfo getDrmInfo() {
        return drmInfo;
    }
}
