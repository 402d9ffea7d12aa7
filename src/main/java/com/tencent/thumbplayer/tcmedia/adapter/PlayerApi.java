/*
 * Interface for a media player: setting data sources and surfaces, registering listeners and event
 * sinks, controlling playback, choosing tracks and programs, and reading state and statistics.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.tencent.thumbplayer.tcmedia.adapter.source.MediaSource;
import com.tencent.thumbplayer.tcmedia.adapter.player.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.TPVideoInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.richmedia.ITPRichMediaSynchronizer;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlayerConfig;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface PlayerApi {

    int getBufferedStat();

    void setVolume(float volume);

    /**
     * Two seek forms: a position alone, or with a seekMode value.
     */
    void seekTo(int msec);

    void seekTo(int msec, int seekMode);

    /**
     * Track choice takes a track index and a timestamp; deselectTrack mirrors it.
     */
    void selectTrack(int trackIndex, long timestamp);

    /**
     * Sources may come from an asset descriptor, a file descriptor, a MediaSource, a URL string or
     * an ITPMediaAsset; several overloads add request headers and a retryIndex and retryTime pair.
     */
    void setAssetDataSource(AssetFileDescriptor afd);

    void setFileDataSource(ParcelFileDescriptor pfd);

    void setSurface(Surface surface);

    void setSurfaceHolder(SurfaceHolder holder);

    /**
     * Each listener or sink setter takes one PlayerEvents type for one kind of notification.
     */
    void setAudioFrameSink(PlayerEvents.AudioFrameSink sink);

    void setOnSeekListener(PlayerEvents.OnSeekListener listener);

    void setOnTrackListener(PlayerEvents.OnTrackListener listener);

    void setOnAudioTrackListener(PlayerEvents.OnAudioTrackListener listener);

    void setOnErrorListener(PlayerEvents.OnErrorListener listener);

    void setErrorSink(PlayerEvents.ErrorSink sink);

    void setDrmInfoSink(PlayerEvents.DrmInfoSink dri);

    void setEventSink(PlayerEvents.EventSink sink);

    void setLifecycleSink(PlayerEvents.LifecycleSink dli);

    void setOnProgressListener(PlayerEvents.OnProgressListener listener);

    void setPlayerListener(PlayerEvents.PlayerListener listener);

    void setOnSubtitleListener(PlayerEvents.OnSubtitleListener listener);

    void setOnFrameListener(PlayerEvents.OnFrameListener listener);

    void setOnDrmListener(PlayerEvents.OnDrmListener listener);

    void setOnStateListener(PlayerEvents.OnStateListener listener);

    void setOnSwitchListener(PlayerEvents.OnSwitchListener listener);

    void setDataSource(MediaSource source);

    void setDataSource(MediaSource source, int retryIndex, long retryTime);

    void setDataSourceWithHeaders(MediaSource source, Map<String, String> headers);

    void setDataSource(MediaSource source, Map<String, String> headers, int retryIndex, long retryTime);

    /**
     * Capture returns nothing; results arrive through the given TPCaptureCallBack.
     */
    void startCapture(TPCaptureParams capturaParams, TPCaptureCallBack captureCb);

    void addOptionalParam(TPOptionalParam optionalParam);

    void setVideoInfo(TPVideoInfo videoInfo);

    void setMediaAsset(ITPMediaAsset asset);

    void setMediaAsset(ITPMediaAsset asset, int retryIndex, long retryTime);

    void setRichMediaSynchronizer(ITPRichMediaSynchronizer sync);

    void setConfig(PlayerConfig config);

    void setLanguage(String language);

    void setDataSource(String url, int retryIndex, long retryTime);

    void setDataSource(String url, Map<String, String> headers);

    void setDataSource(String url, Map<String, String> headers, int retryIndex, long retryTime);

    /**
     * Extra video and audio sources are added by URL or source string with headers and a name.
     */
    void addVideoSource(String url, Map<String, String> headers, String name, String movieHash);

    void addAudioSource(String source, Map<String, String> headers, String name, List<TPOptionalParam> params);

    void setMuted(boolean muted);

    void setStreamInfo(boolean enabled, long startOffset, long endOffset);

    int getPlayerState();

    /**
     * Long and string parameters are fetched by an integer id.
     */
    long getLongParam(int paramId);

    void setPlaybackSpeed(float speed);

    void deselectTrack(int trackIndex, long timestamp);

    void updateVideoInfo(TPVideoInfo videoInfo);

    void setLooping(boolean looping);

    TPDynamicStatisticParams getDynamicStatisticParams(boolean reset);

    String getStringParam(int paramId);

    void selectProgram(int program, long dts);

    boolean isPlaying();

    int getPlayType();

    StreamInfo getStatistics();

    /**
     * restartPlayer, prepareSync and prepare declare IOException, so callers must catch or pass it
     * on.
     */
    void restartPlayer() throws IOException;

    void prepareSync() throws IOException;

    void prepare() throws IOException;

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    long getDuration();

    long getCurrentPosition();

    long getBufferPosition();

    int getVideoWidth();

    int getVideoHeight();

    TPTrackInfo[] getTrackInfos();

    TPProgramInfo[] getProgramInfos();

    long[] getBufferRange();

    TPGeneralPlayFlowParams getGeneralPlayFlowParams();
}
