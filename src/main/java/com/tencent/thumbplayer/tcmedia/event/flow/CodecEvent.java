/*
 * Player event carrying an integer codec type code and a timestamp given by the caller.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class CodecEvent extends PlayerEvent {
    private final int codecType;

    public CodecEvent(long timeMs, int codecType) {
        super(timeMs);
        this.codecType = codecType;
    }

    public int getCodecType() {
        return codecType;
    }
}
