// Stand-in for the statistics the native ThumbPlayer core reports.
package com.tencent.thumbplayer.tcmedia.core.player;

public class TPDynamicStatisticParams {
    public long mMaxVideoStreamBitrate;
    public long mAvgVideoStreamBitrate;
    public long mMinVideoStreamBitrate;
    public long mMaxVideoDecodeCostTimeMs;
    public long mAvgVideoDecodeCostTimeMs;
    public long mMinVideoDecodeCostTimeMs;
    public int mMaxVideoGopSize;
    public int mAvgVideoGopSize;
    public int mMinVideoGopSize;
    public long mVideoDecodeFrameCount;
    public long mVideoRenderFrameCount;
    public long mVideoBufferedDurationMs;
    public long mAudioBufferedDurationMs;
}
