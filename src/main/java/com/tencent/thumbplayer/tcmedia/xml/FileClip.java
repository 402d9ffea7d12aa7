/*
 * Holds one media clip as a fixed record of id, file path, HTTP headers, original duration and a
 * start/end time range, and also presents it as a media asset. The only mutable state is the start
 * position, which stays 0 until setStartPositionMs is called. The header map is kept by reference,
 * so later changes the caller makes to it show through getHttpHeader.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.Map;

public class FileClip implements ITPMediaTrackClip, ITPMediaAsset {
    private final int clipId;
    private final String filePath;
    private final long originalDurationMs;
    private final long startTimeMs;
    private final long endTimeMs;
    private final Map<String, String> httpHeader;
    /**
     * This is the only non-final field, and it is 0 until a caller sets it.
     */
    private long startPositionMs;

    public FileClip(int clipId, String filePath, Map<String, String> httpHeader, long originalDurationMs,
                    long startTimeMs, long endTimeMs) {
        this.clipId = clipId;
        this.filePath = filePath;
        this.httpHeader = httpHeader;
        this.originalDurationMs = originalDurationMs;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }

    @Override
    public int getClipId() {
        return clipId;
    }

    @Override
    public long getOriginalDurationMs() {
        return originalDurationMs;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public long getStartTimeMs() {
        return startTimeMs;
    }

    @Override
    public long getEndTimeMs() {
        return endTimeMs;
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
        return httpHeader;
    }

    /**
     * No extra parameters are attached to a clip, so callers always get null here.
     */
    @Override
    public ITPMediaAssetExtraParam getExtraParam() {
        return null;
    }
}
