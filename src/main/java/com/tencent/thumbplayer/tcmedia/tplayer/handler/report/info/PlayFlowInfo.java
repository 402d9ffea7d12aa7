/*
 * Play-flow report that adds the flow time and the play, decoder, renderer and demuxer type codes
 * to the shared fields. Each field starts at -1, so a value never set goes out as "-1" through the
 * inherited toMap.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler.report.info;

import com.tencent.thumbplayer.tcmedia.tplayer.config.ReportData.ReportName;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.report.ReportRecord;

public class PlayFlowInfo extends ReportRecord {
    /**
     * The annotation key, not the field name, names the reported value. Renaming a field leaves
     * the report unchanged, while editing a key changes it.
     */
    @ReportName(key = "flowtimems")
    private long flowTimeMs = -1;
    @ReportName(key = "playtype")
    private int playType = -1;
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
     * No range check; any value, negative included, is reported as given.
     */
    public void setFlowTimeMs(long flowTimeMs) {
        this.flowTimeMs = flowTimeMs;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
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
