/*
 * Startup timing report: start, prepare, first-frame and playback-end times, followed by times for
 * the core, scheduling, demuxer and decoder stages and for the first packets and frames of each
 * track type. Every field is a long starting at -1. The inherited toMap adds each one as text
 * under its annotation key beside the shared fields, so a stage never recorded goes out as "-1".
 * Each setter stores one value, unchecked; for example, setPrepareTime(1200) reports preparetime
 * as "1200".
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class StatInfo extends ReportRecord {
    /**
     * The first four keys have no unit suffix, unlike the later ones ending in timems; values are
     * stringified exactly as set, with no conversion.
     */
    @ReportName(key = "starttime")
    private long startTime = -1;
    @ReportName(key = "preparetime")
    private long prepareTime = -1;
    @ReportName(key = "firstframetime")
    private long firstFrameTime = -1;
    @ReportName(key = "playbackendtime")
    private long playbackEndTime = -1;
    /**
     * The core, scheduling and demuxer stage times follow, each set separately; no field is
     * derived from another.
     */
    @ReportName(key = "coreapipreparetimems")
    private long coreApiPrepareTimeMs = -1;
    @ReportName(key = "coreschedulingthreadpreparetimems")
    private long coreSchedulingThreadPrepareTimeMs = -1;
    @ReportName(key = "demuxerthreadpreparetimems")
    private long demuxerThreadPrepareTimeMs = -1;
    @ReportName(key = "demuxeropenfiletimems")
    private long demuxerOpenFileTimeMs = -1;
    @ReportName(key = "demuxeropenfileendtimems")
    private long demuxerOpenFileEndTimeMs = -1;
    @ReportName(key = "initfirstclippositiontimems")
    private long initFirstClipPositionTimeMs = -1;
    /**
     * Video and audio get separate first-packet times, each left at -1 if that track's time is
     * never set.
     */
    @ReportName(key = "firstvideopacketreadtimems")
    private long firstVideoPacketReadTimeMs = -1;
    @ReportName(key = "firstaudiopacketreadtimems")
    private long firstAudioPacketReadTimeMs = -1;
    @ReportName(key = "demuxerthreadonpreparedtimems")
    private long demuxerThreadOnPreparedTimeMs = -1;
    @ReportName(key = "coreschedulingonpreparedtimems")
    private long coreSchedulingOnPreparedTimeMs = -1;
    /**
     * Decoder-open and first-render times come in one pair per track type, video first, then
     * audio.
     */
    @ReportName(key = "videodecoderopenedtimems")
    private long videoDecoderOpenedTimeMs = -1;
    @ReportName(key = "firstvideoframerendertimems")
    private long firstVideoFrameRenderTimeMs = -1;
    @ReportName(key = "audiodecoderopenedtimems")
    private long audioDecoderOpenedTimeMs = -1;
    @ReportName(key = "firstaudioframerendertimems")
    private long firstAudioFrameRenderTimeMs = -1;

    /**
     * Each setter overwrites its field outright; calling one twice keeps only the later value.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPrepareTime(long prepareTime) {
        this.prepareTime = prepareTime;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    /**
     * There is no ordering check against the other times; a playback end earlier than the start is
     * still reported as given.
     */
    public void setPlaybackEndTime(long playbackEndTime) {
        this.playbackEndTime = playbackEndTime;
    }

    /**
     * Like every setter here, this accepts any long, negative values included.
     */
    public void setCoreApiPrepareTimeMs(long coreApiPrepareTimeMs) {
        this.coreApiPrepareTimeMs = coreApiPrepareTimeMs;
    }

    public void setCoreSchedulingThreadPrepareTimeMs(long coreSchedulingThreadPrepareTimeMs) {
        this.coreSchedulingThreadPrepareTimeMs = coreSchedulingThreadPrepareTimeMs;
    }

    public void setDemuxerThreadPrepareTimeMs(long demuxerThreadPrepareTimeMs) {
        this.demuxerThreadPrepareTimeMs = demuxerThreadPrepareTimeMs;
    }

    public void setDemuxerOpenFileTimeMs(long demuxerOpenFileTimeMs) {
        this.demuxerOpenFileTimeMs = demuxerOpenFileTimeMs;
    }

    public void setDemuxerOpenFileEndTimeMs(long demuxerOpenFileEndTimeMs) {
        this.demuxerOpenFileEndTimeMs = demuxerOpenFileEndTimeMs;
    }

    public void setInitFirstClipPositionTimeMs(long initFirstClipPositionTimeMs) {
        this.initFirstClipPositionTimeMs = initFirstClipPositionTimeMs;
    }

    public void setFirstVideoPacketReadTimeMs(long firstVideoPacketReadTimeMs) {
        this.firstVideoPacketReadTimeMs = firstVideoPacketReadTimeMs;
    }

    public void setFirstAudioPacketReadTimeMs(long firstAudioPacketReadTimeMs) {
        this.firstAudioPacketReadTimeMs = firstAudioPacketReadTimeMs;
    }

    public void setDemuxerThreadOnPreparedTimeMs(long demuxerThreadOnPreparedTimeMs) {
        this.demuxerThreadOnPreparedTimeMs = demuxerThreadOnPreparedTimeMs;
    }

    public void setCoreSchedulingOnPreparedTimeMs(long coreSchedulingOnPreparedTimeMs) {
        this.coreSchedulingOnPreparedTimeMs = coreSchedulingOnPreparedTimeMs;
    }

    public void setVideoDecoderOpenedTimeMs(long videoDecoderOpenedTimeMs) {
        this.videoDecoderOpenedTimeMs = videoDecoderOpenedTimeMs;
    }

    public void setFirstVideoFrameRenderTimeMs(long firstVideoFrameRenderTimeMs) {
        this.firstVideoFrameRenderTimeMs = firstVideoFrameRenderTimeMs;
    }

    public void setAudioDecoderOpenedTimeMs(long audioDecoderOpenedTimeMs) {
        this.audioDecoderOpenedTimeMs = audioDecoderOpenedTimeMs;
    }

    public void setFirstAudioFrameRenderTimeMs(long firstAudioFrameRenderTimeMs) {
        this.firstAudioFrameRenderTimeMs = firstAudioFrameRenderTimeMs;
    }
}
