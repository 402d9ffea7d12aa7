/*
 * Implements InnerPlayer on top of a single android.media.MediaPlayer. The constructor wires the
 * MediaPlayer callbacks to the PlayerEvents sinks stored by the set... methods. Each callback
 * reads its field when it fires, so sinks may be set at any time. Volume, mute, speed and a start
 * position are kept in fields and applied once preparation completes, and the seek made for the
 * start position is hidden from the seek-complete listener. Added video and audio sources only
 * become TPTrackInfo entries, and several operations throw UnsupportedOperationException.
 */
package com.tencent.thumbplayer.tcmedia.adapter.playback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.thumbplayer.tcmedia.adapter.player.InnerPlayer;
import com.tencent.thumbplayer.tcmedia.adapter.player.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlayerConfig;
import com.tencent.thumbplayer.tcmedia.log.PlayerLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SegmentPlayer implements InnerPlayer {
    /**
     * There is one MediaPlayer for the life of the object. After release() it cannot be prepared
     * again.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Context context;
    private final PlayerLogger logger;
    private final List<TPTrackInfo> trackInfos = new ArrayList<>();
    private PlayerEvents.ErrorSink errorSink;
    private PlayerEvents.EventSink eventSink;
    private PlayerEvents.LifecycleSink lifecycleSink;
    private PlayerEvents.OnTrackListener completionListener;
    private PlayerEvents.OnSwitchListener seekCompleteListener;
    private PlayerEvents.OnProgressListener videoSizeListener;
    /**
     * Set only by a long-typed optional param with key 100. It drives the seek in onPrepared and
     * is also the position reported before preparation.
     */
    private long startPosition;
    /**
     * True only between the start-position seek and its completion callback.
     */
    private boolean startSeekPending;
    private boolean prepared;
    private float volume = 1.0f;
    private boolean muted;
    private float speed = 1.0f;
    /**
     * Latest percent from buffering updates. It stays 0 until the first update arrives.
     */
    private int bufferPercent;

    public SegmentPlayer(Context context, PlayerConfig config) {
        this.context = context;
        this.logger = new PlayerLogger(config);
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onPause();
            }
        });
        // The first completion after the start-position seek clears the flag and is swallowed.
        // Every later completion reaches OnSwitchListener.onResume.
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (startSeekPending) {
                startSeekPending = false;
            } else if (seekCompleteListener != null) {
                seekCompleteListener.onResume();
            }
        });
        // what and extra become the error type and code, with zeros for the two longs. Returning
        // true marks the error handled, so MediaPlayer does not also call the completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (errorSink != null) {
                errorSink.onRetryEvent(what, extra, 0L, 0L);
            }
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (eventSink != null) {
                // extra is widened to long for arg1, and arg2 and the extra object are fixed at 0
                // and null.
                eventSink.onInfo(what, extra, 0L, null);
            }
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeListener != null) {
                videoSizeListener.onProgress(width, height);
            }
        });
        // The percent is only stored here; getBufferPosition turns it into a position.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
    }

    private void onPrepared() {
        prepared = true;
        // Re-sends the stored volume and mute so that values set before preparation take effect.
        applyVolume();
        if (speed != 1.0f) {
            // Setting a nonzero speed through PlaybackParams makes MediaPlayer start playing, so
            // the pause keeps it waiting for an explicit start(). A speed of 1.0 skips all of
            // this.
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            if (speed != 0f) {
                mediaPlayer.pause();
            }
        }
        // Zero or negative start positions skip the seek. The int cast narrows the stored long.
        if (startPosition > 0) {
            startSeekPending = true;
            mediaPlayer.seekTo((int) startPosition);
        }
        // Fires right after the seek is issued, so the listener may run before the start seek has
        // completed.
        if (lifecycleSink != null) {
            lifecycleSink.onStop();
        }
    }

    /**
     * Example: with volume 0.6 and muted true, both channels get 0. Unmuting restores 0.6, because
     * volume is kept separately.
     */
    private void applyVolume() {
        float value = muted ? 0.0f : volume;
        mediaPlayer.setVolume(value, value);
    }

    /**
     * Appends one entry per call. A track's position in the list is the index that selectTrack and
     * deselectTrack use.
     */
    private void addTrack(int trackType, String name) {
        TPTrackInfo trackInfo = new TPTrackInfo();
        trackInfo.trackType = trackType;
        trackInfo.name = name;
        trackInfo.isExclusive = true;
        trackInfos.add(trackInfo);
    }

    @Override
    public void setAudioFrameSink(PlayerEvents.AudioFrameSink sink) {
    }

    @Override
    public void setOnSeekListener(PlayerEvents.OnSeekListener listener) {
    }

    @Override
    public void setOnTrackListener(PlayerEvents.OnTrackListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnAudioTrackListener(PlayerEvents.OnAudioTrackListener listener) {
    }

    @Override
    public void setOnErrorListener(PlayerEvents.OnErrorListener listener) {
    }

    @Override
    public void setErrorSink(PlayerEvents.ErrorSink sink) {
        this.errorSink = sink;
    }

    @Override
    public void setDrmInfoSink(PlayerEvents.DrmInfoSink sink) {
    }

    @Override
    public void setEventSink(PlayerEvents.EventSink sink) {
        this.eventSink = sink;
    }

    @Override
    public void setLifecycleSink(PlayerEvents.LifecycleSink sink) {
        this.lifecycleSink = sink;
    }

    @Override
    public void setOnProgressListener(PlayerEvents.OnProgressListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void setOnSubtitleListener(PlayerEvents.OnSubtitleListener listener) {
    }

    @Override
    public void setOnFrameListener(PlayerEvents.OnFrameListener listener) {
    }

    @Override
    public void setOnDrmListener(PlayerEvents.OnDrmListener listener) {
    }

    @Override
    public void setOnStateListener(PlayerEvents.OnStateListener listener) {
    }

    @Override
    public void setOnSwitchListener(PlayerEvents.OnSwitchListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setDataSource(ParcelFileDescriptor pfd) throws IOException {
        // A null descriptor throws NullPointerException here.
        mediaPlayer.setDataSource(pfd.getFileDescriptor());
    }

    @Override
    public void setDataSource(AssetFileDescriptor afd) throws IOException {
        mediaPlayer.setDataSource(afd);
    }

    @Override
    public void setDataSource(String url) throws IOException {
        mediaPlayer.setDataSource(url);
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) throws IOException {
        // The string is parsed with Uri.parse and opened through the context, with the headers
        // attached to the request.
        mediaPlayer.setDataSource(context, android.net.Uri.parse(url), headers);
    }

    @Override
    public void setDataSource(ITPMediaAsset asset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDataSource(String url, int switchMode, long switchPosition) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers, int switchMode, long switchPosition) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setMediaAsset(ITPMediaAsset asset, int switchMode, long switchPosition) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addOptionalParam(TPOptionalParam param) {
        // Only key 100 with a long type is read here. It must arrive before preparation completes
        // for the initial seek to use it.
        if (param.getKey() == 100 && param.getParamType() == TPOptionalParam.TP_OPTIONAL_PARAM_TYPE_LONG) {
            startPosition = param.getParamLong().value;
        }
    }

    @Override
    public void addVideoSource(String url, Map<String, String> headers, String name, String hash) {
        addTrack(3, name);
    }

    @Override
    public void addAudioSource(String url, Map<String, String> headers, String name, List<TPOptionalParam> params) {
        addTrack(2, name);
    }

    @Override
    public TPTrackInfo[] getTrackInfos() {
        // Returns a new array on each call, but its elements are the same TPTrackInfo objects held
        // in the list.
        return trackInfos.toArray(new TPTrackInfo[0]);
    }

    @Override
    public void selectTrack(int trackIndex, long opaque) {
        // An index outside the list throws IndexOutOfBoundsException from List.get.
        trackInfos.get(trackIndex).isSelected = true;
    }

    @Override
    public void deselectTrack(int trackIndex, long opaque) {
        trackInfos.get(trackIndex).isSelected = false;
    }

    @Override
    public TPProgramInfo[] getProgramInfos() {
        return new TPProgramInfo[0];
    }

    @Override
    public void selectProgram(int programIndex, long opaque) {
    }

    @Override
    public void setStreamInfo(boolean loop, long start, long end) {
        mediaPlayer.setLooping(loop);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        // Before preparation the speed is only stored, and onPrepared applies it.
        if (prepared) {
            // Records whether playback was running, so a paused player is paused again after a
            // nonzero speed would otherwise start it.
            boolean playing = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            if (!playing && speed != 0f) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void setLanguage(String language) {
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void setConfig(PlayerConfig config) {
        logger.setConfig(config);
    }

    @Override
    public void prepare() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepareSync() throws IOException {
        mediaPlayer.prepare();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        // Clears the prepared flag and the tracks but keeps startPosition, volume, mute, speed and
        // sinks, so the next preparation reapplies them.
        prepared = false;
        trackInfos.clear();
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        // Clearing prepared makes getDuration and getCurrentPosition stop querying the released
        // MediaPlayer.
        prepared = false;
        mediaPlayer.release();
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public void seekTo(int position, int seekMode) {
        mediaPlayer.seekTo(position, seekMode);
    }

    @Override
    public void startCapture(TPCaptureParams params, TPCaptureCallBack callBack) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getDuration() {
        // Reports 0 until preparation has completed.
        return prepared ? mediaPlayer.getDuration() : 0L;
    }

    @Override
    public long getCurrentPosition() {
        // Before preparation this reports startPosition, so the expected resume point is visible
        // early.
        return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    @Override
    public long getBufferPosition() {
        // Example: a duration of 120000 ms and 25 percent buffered give 30000. Before preparation
        // the duration is 0, so the result is 0.
        return getDuration() * bufferPercent / 100;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public long getLongParam(int key) {
        return -1L;
    }

    @Override
    public String getStringParam(int key) {
        return "";
    }

    @Override
    public long[] getBufferRange() {
        // Two elements: the current position first, then the buffered position.
        return new long[]{getCurrentPosition(), getBufferPosition()};
    }

    @Override
    public TPDynamicStatisticParams getDynamicStatisticParams(boolean reset) {
        return null;
    }

    @Override
    public TPGeneralPlayFlowParams getGeneralPlayFlowParams() {
        return null;
    }
}
