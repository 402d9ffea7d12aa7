/*
 * Playback statistics report: buffer count and total, play time, and min, average and max figures
 * for video bitrate, decode cost and GOP size. It also holds decoded and rendered frame counts and
 * buffered audio and video durations. Every field starts at -1, and the inherited toMap adds each
 * one as text under its key beside the shared fields, so a statistic never set goes out as "-1".
 * Each setter stores one value with no checks; for example, setBufferCount(3) reports buffercount
 * as "3".
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class PlaybackStatInfo extends ReportRecord {
    @ReportName(key = "buffercount")
    private int bufferCount = -1;
    @ReportName(key = "buffertotalms")
    private long bufferTotalMs = -1;
    @ReportName(key = "playtimems")
    private long playTimeMs = -1;
    /**
     * The min, avg and max bitrates are three independent fields, each reported exactly as set.
     */
    @ReportName(key = "maxvideobitrate")
    private long maxVideoBitrate = -1;
    @ReportName(key = "avgvideobitrate")
    private long avgVideoBitrate = -1;
    @ReportName(key = "minvideobitrate")
    private long minVideoBitrate = -1;
    /**
     * Decode-cost figures follow the same min, avg, max pattern as bitrate.
     */
    @ReportName(key = "maxvideodecodecosttimems")
    private long maxVideoDecodeCostTimeMs = -1;
    @ReportName(key = "avgvideodecodecosttimems")
    private long avgVideoDecodeCostTimeMs = -1;
    @ReportName(key = "minvideodecodecosttimems")
    private long minVideoDecodeCostTimeMs = -1;
    /**
     * GOP sizes are ints, while the other statistics here are longs except bufferCount.
     */
    @ReportName(key = "maxvideogopsize")
    private int maxVideoGopSize = -1;
    @ReportName(key = "avgvideogopsize")
    private int avgVideoGopSize = -1;
    @ReportName(key = "minvideogopsize")
    private int minVideoGopSize = -1;
    /**
     * Frame counts are longs; a count never set reads as "-1", distinct from a real zero.
     */
    @ReportName(key = "videodecodeframecount")
    private long videoDecodeFrameCount = -1;
    @ReportName(key = "videorenderframecount")
    private long videoRenderFrameCount = -1;
    /**
     * Buffered durations, one per track type, each default to -1 like the rest.
     */
    @ReportName(key = "videobuffereddurationms")
    private long videoBufferedDurationMs = -1;
    @ReportName(key = "audiobuffereddurationms")
    private long audioBufferedDurationMs = -1;

    /**
     * Stores the value as is; a later call overwrites it rather than adding to it.
     */
    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setBufferTotalMs(long bufferTotalMs) {
        this.bufferTotalMs = bufferTotalMs;
    }

    public void setPlayTimeMs(long playTimeMs) {
        this.playTimeMs = playTimeMs;
    }

    public void setMaxVideoBitrate(long maxVideoBitrate) {
        this.maxVideoBitrate = maxVideoBitrate;
    }

    public void setAvgVideoBitrate(long avgVideoBitrate) {
        this.avgVideoBitrate = avgVideoBitrate;
    }

    public void setMinVideoBitrate(long minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setMaxVideoDecodeCostTimeMs(long maxVideoDecodeCostTimeMs) {
        this.maxVideoDecodeCostTimeMs = maxVideoDecodeCostTimeMs;
    }

    public void setAvgVideoDecodeCostTimeMs(long avgVideoDecodeCostTimeMs) {
        this.avgVideoDecodeCostTimeMs = avgVideoDecodeCostTimeMs;
    }

    public void setMinVideoDecodeCostTimeMs(long minVideoDecodeCostTimeMs) {
        this.minVideoDecodeCostTimeMs = minVideoDecodeCostTimeMs;
    }

    public void setMaxVideoGopSize(int maxVideoGopSize) {
        this.maxVideoGopSize = maxVideoGopSize;
    }

    public void setAvgVideoGopSize(int avgVideoGopSize) {
        this.avgVideoGopSize = avgVideoGopSize;
    }

    public void setMinVideoGopSize(int minVideoGopSize) {
        this.minVideoGopSize = minVideoGopSize;
    }

    public void setVideoDecodeFrameCount(long videoDecodeFrameCount) {
        this.videoDecodeFrameCount = videoDecodeFrameCount;
    }

    public void setVideoRenderFrameCount(long videoRenderFrameCount) {
        this.videoRenderFrameCount = videoRenderFrameCount;
    }

    public void setVideoBufferedDurationMs(long videoBufferedDurationMs) {
        this.videoBufferedDurationMs = videoBufferedDurationMs;
    }

    public void setAudioBufferedDurationMs(long audioBufferedDurationMs) {
        this.audioBufferedDurationMs = audioBufferedDurationMs;
    }
}
