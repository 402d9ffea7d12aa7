/*
 * Groups a composition's tracks into three lists (combined audio-video, video only and audio
 * only), adds separate video and audio duration limits in milliseconds, and presents the whole
 * composition as a media asset. Every value is fixed at construction. The lists are stored and
 * returned by reference, so whoever built them can still change what the getters return.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaComposition;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;

import java.util.List;

public class TimedComposition implements ITPMediaComposition, ITPMediaAsset {
    private final List<ITPMediaTrack> avTracks;
    private final List<ITPMediaTrack> videoTracks;
    private final List<ITPMediaTrack> audioTracks;
    /**
     * The limits are stored as given; this class does not check them against the track lengths.
     */
    private final long videoDurationLimitMs;
    private final long audioDurationLimitMs;

    public TimedComposition(List<ITPMediaTrack> avTracks, List<ITPMediaTrack> videoTracks,
                            List<ITPMediaTrack> audioTracks, long videoDurationLimitMs, long audioDurationLimitMs) {
        this.avTracks = avTracks;
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.videoDurationLimitMs = videoDurationLimitMs;
        this.audioDurationLimitMs = audioDurationLimitMs;
    }

    @Override
    public List<ITPMediaTrack> getAllAVTracks() {
        return avTracks;
    }

    @Override
    public List<ITPMediaTrack> getAllVideoTracks() {
        return videoTracks;
    }

    @Override
    public List<ITPMediaTrack> getAllAudioTracks() {
        return audioTracks;
    }

    public long getVideoDurationLimitMs() {
        return videoDurationLimitMs;
    }

    public long getAudioDurationLimitMs() {
        return audioDurationLimitMs;
    }

    /**
     * Returns null because no extra parameters are attached to a composition.
     */
    @Override
    public ITPMediaAssetExtraParam getExtraParam() {
        return null;
    }
}
