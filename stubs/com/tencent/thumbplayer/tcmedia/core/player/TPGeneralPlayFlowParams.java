// Stand-in for the play-flow parameters the native ThumbPlayer core reports.
package com.tencent.thumbplayer.tcmedia.core.player;

public class TPGeneralPlayFlowParams {
    public PlayerBaseMediaParams mPlayerBaseMediaParams = new PlayerBaseMediaParams();
    public PlayerConfigParams mPlayerConfigParams = new PlayerConfigParams();
    public PlayerGeneralTrackingParams mPlayerGeneralTrackingParams = new PlayerGeneralTrackingParams();

    public static class PlayerBaseMediaParams {
        public long mDurationMs;
        public int mHlsSourceType;
        public String mFormatContainer = "";
        public int mVideoEncodeFormat;
        public int mAudioEncodeFormat;
        public int mSubtitleEncodeFormat;
        public long mVideoStreamBitrateKbps;
        public float mVideoFrameRate;
        public int mVideoWidth;
        public int mVideoHeight;
        public int mVideoDecoderType;
        public int mAudioDecoderType;
        public int mVideoRenderType;
        public int mAudioRenderType;
        public int mDemuxerType;
    }

    public static class PlayerConfigParams {
        public long mBufferMinTotalDurationMs;
        public long mBufferMaxTotalDurationMs;
        public long mPreloadTotalDurationMs;
        public long mMinBufferingDurationMs;
        public long mMinBufferingTimeMs;
        public long mMaxBufferingTimeMs;
        public int mReduceLatencyAction;
        public float mReduceLatencyPlaySpeed;
        public int mBufferType;
    }

    public static class PlayerGeneralTrackingParams {
        public long mCoreApiPrepareTimeMs;
        public long mCoreSchedulingThreadPrepareTimeMs;
        public long mDemuxerThreadPrepareTimeMs;
        public long mDemuxerOpenFileSTimeMs;
        public long mDemuxerOpenFileETimeMs;
        public long mInitFirstClipPositionETimeMs;
        public long mFirstVideoPacketReadETimeMs;
        public long mFirstAudioPacketReadETimeMs;
        public long mDemuxerThreadOnPreparedTimeMs;
        public long mCoreSchedulingThreadOnPreparedTimeMs;
        public long mVideoDecoderOpenedTimeMs;
        public long mFirstVideoFrameRenderETimeMs;
        public long mAudioDecoderOpenedTimeMs;
        public long mFirstAudioFrameRenderETimeMs;
    }
}
