/*
 * Event carrying video and audio codec names at a time given by the caller; either may be null,
 * since the constructor stores whatever it receives.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class MediaInfoEvent extends PlayerEvent {
    private final String videoCodec;
    private final String audioCodec;

    public MediaInfoEvent(long timeMs, String videoCodec, String audioCodec) {
        super(timeMs);
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }
}
