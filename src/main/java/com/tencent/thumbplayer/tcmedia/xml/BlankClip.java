/*
 * Represents a clip with an id and a duration but no media file. Its source range runs from 0 to
 * the duration, its file path and HTTP headers are null, and the only mutable value is the start
 * position, 0 until setStartPositionMs is called.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.Map;

public class BlankClip implements ITPMediaTrackClip {
    private final int clipId;
    private final long durationMs;
    private long startPositionMs;

    public BlankClip(int clipId, long durationMs) {
        this.clipId = clipId;
        this.durationMs = durationMs;
    }

    @Override
    public int getClipId() {
        return clipId;
    }

    @Override
    public long getOriginalDurationMs() {
        return durationMs;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public long getStartTimeMs() {
        return 0;
    }

    @Override
    public long getEndTimeMs() {
        // The end equals the duration because the range starts at 0, so a 3000 ms blank spans 0 to
        // 3000.
        return durationMs;
    }

    @Override
    public long getStartPositionMs() {
        return startPositionMs;
    }

    @Override
    public void setStartPositionMs(long startPositionMs) {
        this.startPositionMs = startPositionMs;
    }

    @Override
    public Map<String, String> getHttpHeader() {
        return null;
    }
}
