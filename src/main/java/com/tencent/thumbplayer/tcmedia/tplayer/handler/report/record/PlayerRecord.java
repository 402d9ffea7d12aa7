/*
 * Carries the player-level fields of one report: elapsed time, an event type code, buffering
 * counts and times, and the decoder, renderer and demuxer type codes. Every field starts at -1 and
 * has a setter that overwrites it without checks, so -1 remains in any field that was not set.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class PlayerRecord extends ReportRecord {
    @ReportName(key = "elapsedtimems")
    private long elapsedTimeMs = -1;
    @ReportName(key = "eventtype")
    private int eventType = -1;
    /**
     * The plain buffer count and the long buffer and long rebuffer counts are set independently;
     * nothing here keeps one no larger than another.
     */
    @ReportName(key = "buffercount")
    private int bufferCount = -1;
    @ReportName(key = "longbuffercount")
    private int longBufferCount = -1;
    @ReportName(key = "longbuffertimems")
    private long longBufferTimeMs = -1;
    @ReportName(key = "longrebuffercount")
    private int longRebufferCount = -1;
    @ReportName(key = "longrebuffertimems")
    private long longRebufferTimeMs = -1;
    /**
     * These type codes are ints supplied by the caller; -1 is the only value this class itself
     * produces.
     */
    @ReportName(key = "videodecodertype")
    private int videoDecoderType = -1;
    @ReportName(key = "audiodecodertype")
    private int audioDecoderType = -1;
    @ReportName(key = "videorendertype")
    private int videoRenderType = -1;
    @ReportName(key = "audiorendertype")
    private int audioRenderType = -1;
    @ReportName(key = "demuxertype")
    private int demuxerType = -1;

    /**
     * Overwrites on each call, so the last value set before the record is read is the one kept.
     */
    public void setElapsedTimeMs(long elapsedTimeMs) {
        this.elapsedTimeMs = elapsedTimeMs;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setLongBufferCount(int longBufferCount) {
        this.longBufferCount = longBufferCount;
    }

    public void setLongBufferTimeMs(long longBufferTimeMs) {
        this.longBufferTimeMs = longBufferTimeMs;
    }

    public void setLongRebufferCount(int longRebufferCount) {
        this.longRebufferCount = longRebufferCount;
    }

    public void setLongRebufferTimeMs(long longRebufferTimeMs) {
        this.longRebufferTimeMs = longRebufferTimeMs;
    }

    public void setVideoDecoderType(int videoDecoderType) {
        this.videoDecoderType = videoDecoderType;
    }

    public void setAudioDecoderType(int audioDecoderType) {
        this.audioDecoderType = audioDecoderType;
    }

    public void setVideoRenderType(int videoRenderType) {
        this.videoRenderType = videoRenderType;
    }

    public void setAudioRenderType(int audioRenderType) {
        this.audioRenderType = audioRenderType;
    }

    public void setDemuxerType(int demuxerType) {
        this.demuxerType = demuxerType;
    }
}
