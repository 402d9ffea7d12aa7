/*
 * Collects one playback statistics report. It holds millisecond timestamps for prepare milestones
 * across the API, scheduling and demuxer threads, the first packet reads, decoder opening and
 * first frame render for video and audio. These are followed by video bitrate and decode-cost
 * min/avg/max values and frame counts. Every field is a long starting at -1, with one setter that
 * overwrites it unchecked. Because the fields are independent, relations such as start before end,
 * or min at most avg at most max, hold only if callers set them that way.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.record;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class StatRecord extends ReportRecord {
    /**
     * These four are stored as given and nothing is derived from them, so whether the later
     * timestamps are absolute or relative to baseTimeMs depends on the caller.
     */
    @ReportName(key = "starttimems")
    private long startTimeMs = -1;
    @ReportName(key = "endtimems")
    private long endTimeMs = -1;
    @ReportName(key = "basetimems")
    private long baseTimeMs = -1;
    @ReportName(key = "positiontimems")
    private long positionTimeMs = -1;
    /**
     * The API, scheduling-thread and demuxer-thread prepare milestones are separate fields, so a
     * stage that never reports stays -1 without affecting the others.
     */
    @ReportName(key = "coreapipreparetimems")
    private long coreApiPrepareTimeMs = -1;
    @ReportName(key = "coreschedulingthreadpreparetimems")
    private long coreSchedulingThreadPrepareTimeMs = -1;
    @ReportName(key = "demuxerthreadpreparetimems")
    private long demuxerThreadPrepareTimeMs = -1;
    /**
     * Open-file start and end form a pair, and a span is available only once both setters have
     * run; a lone value leaves its partner at -1.
     */
    @ReportName(key = "demuxeropenfilestarttimems")
    private long demuxerOpenFileStartTimeMs = -1;
    @ReportName(key = "demuxeropenfileendtimems")
    private long demuxerOpenFileEndTimeMs = -1;
    @ReportName(key = "initfirstclippositionendtimems")
    private long initFirstClipPositionEndTimeMs = -1;
    /**
     * Video and audio first-packet times are kept apart, so a stream with no audio leaves
     * firstAudioPacketReadEndTimeMs at -1 unless a caller sets it.
     */
    @ReportName(key = "firstvideopacketreadendtimems")
    private long firstVideoPacketReadEndTimeMs = -1;
    @ReportName(key = "firstaudiopacketreadendtimems")
    private long firstAudioPacketReadEndTimeMs = -1;
    @ReportName(key = "demuxerthreadonpreparedtimems")
    private long demuxerThreadOnPreparedTimeMs = -1;
    @ReportName(key = "coreschedulingthreadonpreparedtimems")
    private long coreSchedulingThreadOnPreparedTimeMs = -1;
    /**
     * Decoder-opened and first-frame-rendered times exist separately for video and audio, and each
     * pair is set independently of the other.
     */
    @ReportName(key = "videodecoderopenedtimems")
    private long videoDecoderOpenedTimeMs = -1;
    @ReportName(key = "firstvideoframerenderendtimems")
    private long firstVideoFrameRenderEndTimeMs = -1;
    @ReportName(key = "audiodecoderopenedtimems")
    private long audioDecoderOpenedTimeMs = -1;
    @ReportName(key = "firstaudioframerenderendtimems")
    private long firstAudioFrameRenderEndTimeMs = -1;
    /**
     * The bitrate statistics are three separate longs. No code here computes the average or keeps
     * max above min, so max 2000, avg 1500 and min 1000 appear exactly as the caller passed them.
     */
    @ReportName(key = "maxvideostreambitrate")
    private long maxVideoStreamBitrate = -1;
    @ReportName(key = "avgvideostreambitrate")
    private long avgVideoStreamBitrate = -1;
    @ReportName(key = "minvideostreambitrate")
    private long minVideoStreamBitrate = -1;
    /**
     * Decode-cost min, avg and max are set by separate calls, so a partial update can leave max at
     * 40 while min is still -1.
     */
    @ReportName(key = "maxvideodecodecosttimems")
    private long maxVideoDecodeCostTimeMs = -1;
    @ReportName(key = "avgvideodecodecosttimems")
    private long avgVideoDecodeCostTimeMs = -1;
    @ReportName(key = "minvideodecodecosttimems")
    private long minVideoDecodeCostTimeMs = -1;
    /**
     * The decode and render frame counts are independent longs; nothing here requires the render
     * count to stay at or below the decode count.
     */
    @ReportName(key = "videodecodeframecount")
    private long videoDecodeFrameCount = -1;
    @ReportName(key = "videorenderframecount")
    private long videoRenderFrameCount = -1;

    /**
     * Like every setter here, it accepts any long, including negatives that would be
     * indistinguishable from the -1 default.
     */
    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public void setBaseTimeMs(long baseTimeMs) {
        this.baseTimeMs = baseTimeMs;
    }

    public void setPositionTimeMs(long positionTimeMs) {
        this.positionTimeMs = positionTimeMs;
    }

    public void setCoreApiPrepareTimeMs(long coreApiPrepareTimeMs) {
        this.coreApiPrepareTimeMs = coreApiPrepareTimeMs;
    }

    public void setCoreSchedulingThreadPrepareTimeMs(long coreSchedulingThreadPrepareTimeMs) {
        this.coreSchedulingThreadPrepareTimeMs = coreSchedulingThreadPrepareTimeMs;
    }

    public void setDemuxerThreadPrepareTimeMs(long demuxerThreadPrepareTimeMs) {
        this.demuxerThreadPrepareTimeMs = demuxerThreadPrepareTimeMs;
    }

    public void setDemuxerOpenFileStartTimeMs(long demuxerOpenFileStartTimeMs) {
        this.demuxerOpenFileStartTimeMs = demuxerOpenFileStartTimeMs;
    }

    public void setDemuxerOpenFileEndTimeMs(long demuxerOpenFileEndTimeMs) {
        this.demuxerOpenFileEndTimeMs = demuxerOpenFileEndTimeMs;
    }

    public void setInitFirstClipPositionEndTimeMs(long initFirstClipPositionEndTimeMs) {
        this.initFirstClipPositionEndTimeMs = initFirstClipPositionEndTimeMs;
    }

    public void setFirstVideoPacketReadEndTimeMs(long firstVideoPacketReadEndTimeMs) {
        this.firstVideoPacketReadEndTimeMs = firstVideoPacketReadEndTimeMs;
    }

    public void setFirstAudioPacketReadEndTimeMs(long firstAudioPacketReadEndTimeMs) {
        this.firstAudioPacketReadEndTimeMs = firstAudioPacketReadEndTimeMs;
    }

    public void setDemuxerThreadOnPreparedTimeMs(long demuxerThreadOnPreparedTimeMs) {
        this.demuxerThreadOnPreparedTimeMs = demuxerThreadOnPreparedTimeMs;
    }

    public void setCoreSchedulingThreadOnPreparedTimeMs(long coreSchedulingThreadOnPreparedTimeMs) {
        this.coreSchedulingThreadOnPreparedTimeMs = coreSchedulingThreadOnPreparedTimeMs;
    }

    public void setVideoDecoderOpenedTimeMs(long videoDecoderOpenedTimeMs) {
        this.videoDecoderOpenedTimeMs = videoDecoderOpenedTimeMs;
    }

    public void setFirstVideoFrameRenderEndTimeMs(long firstVideoFrameRenderEndTimeMs) {
        this.firstVideoFrameRenderEndTimeMs = firstVideoFrameRenderEndTimeMs;
    }

    public void setAudioDecoderOpenedTimeMs(long audioDecoderOpenedTimeMs) {
        this.audioDecoderOpenedTimeMs = audioDecoderOpenedTimeMs;
    }

    public void setFirstAudioFrameRenderEndTimeMs(long firstAudioFrameRenderEndTimeMs) {
        this.firstAudioFrameRenderEndTimeMs = firstAudioFrameRenderEndTimeMs;
    }

    public void setMaxVideoStreamBitrate(long maxVideoStreamBitrate) {
        this.maxVideoStreamBitrate = maxVideoStreamBitrate;
    }

    public void setAvgVideoStreamBitrate(long avgVideoStreamBitrate) {
        this.avgVideoStreamBitrate = avgVideoStreamBitrate;
    }

    public void setMinVideoStreamBitrate(long minVideoStreamBitrate) {
        this.minVideoStreamBitrate = minVideoStreamBitrate;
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

    public void setVideoDecodeFrameCount(long videoDecodeFrameCount) {
        this.videoDecodeFrameCount = videoDecodeFrameCount;
    }

    public void setVideoRenderFrameCount(long videoRenderFrameCount) {
        this.videoRenderFrameCount = videoRenderFrameCount;
    }
}
