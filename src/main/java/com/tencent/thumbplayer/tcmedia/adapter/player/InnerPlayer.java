/*
 * Declares the playback contract returned by InnerPlayerFactory, which builds it as SegmentPlayer
 * or TPNativePlayer. It groups callback registration, data-source setup, track and program choice,
 * output and option setters, lifecycle calls, and queries for position, size and statistics. Each
 * setter at the top takes one callback type nested in PlayerEvents. The interface holds no state
 * and imposes no call order; both belong to the implementations.
 */
package com.tencent.thumbplayer.tcmedia.adapter.player;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlayerConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface InnerPlayer {

    /**
     * Each set method from here to setOnSwitchListener hands one PlayerEvents callback to the
     * implementation, which decides when and on which thread it is invoked.
     */
    void setAudioFrameSink(PlayerEvents.AudioFrameSink sink);

    void setOnSeekListener(PlayerEvents.OnSeekListener listener);

    void setOnTrackListener(PlayerEvents.OnTrackListener listener);

    void setOnAudioTrackListener(PlayerEvents.OnAudioTrackListener listener);

    void setOnErrorListener(PlayerEvents.OnErrorListener listener);

    void setErrorSink(PlayerEvents.ErrorSink sink);

    void setDrmInfoSink(PlayerEvents.DrmInfoSink sink);

    void setEventSink(PlayerEvents.EventSink sink);

    void setLifecycleSink(PlayerEvents.LifecycleSink sink);

    void setOnProgressListener(PlayerEvents.OnProgressListener listener);

    void setOnSubtitleListener(PlayerEvents.OnSubtitleListener listener);

    void setOnFrameListener(PlayerEvents.OnFrameListener listener);

    void setOnDrmListener(PlayerEvents.OnDrmListener listener);

    void setOnStateListener(PlayerEvents.OnStateListener listener);

    void setOnSwitchListener(PlayerEvents.OnSwitchListener listener);

    /**
     * The five setDataSource forms starting here may throw IOException, so callers must handle a
     * source that cannot be opened.
     */
    void setDataSource(ParcelFileDescriptor pfd) throws IOException;

    void setDataSource(AssetFileDescriptor afd) throws IOException;

    void setDataSource(String url) throws IOException;

    void setDataSource(String url, Map<String, String> headers) throws IOException;

    void setDataSource(ITPMediaAsset asset) throws IOException;

    /**
     * Unlike the forms above, these take a switch mode and a long position along with the URL, and
     * declare no checked exception; setMediaAsset does the same for an asset.
     */
    void setDataSource(String url, int switchMode, long switchPosition);

    void setDataSource(String url, Map<String, String> headers, int switchMode, long switchPosition);

    void setMediaAsset(ITPMediaAsset asset, int switchMode, long switchPosition);

    void addOptionalParam(TPOptionalParam param);

    void addVideoSource(String url, Map<String, String> headers, String name, String hash);

    void addAudioSource(String url, Map<String, String> headers, String name, List<TPOptionalParam> params);

    /**
     * The track and program lookups return arrays, while selectTrack, deselectTrack and
     * selectProgram take an int index plus a long opaque value.
     */
    TPTrackInfo[] getTrackInfos();

    void selectTrack(int trackIndex, long opaque);

    void deselectTrack(int trackIndex, long opaque);

    TPProgramInfo[] getProgramInfos();

    void selectProgram(int programIndex, long opaque);

    void setStreamInfo(boolean loop, long start, long end);

    void setLooping(boolean looping);

    void setMuted(boolean muted);

    void setVolume(float volume);

    void setPlaybackSpeed(float speed);

    void setLanguage(String language);

    void setSurface(Surface surface);

    void setSurfaceHolder(SurfaceHolder holder);

    void setConfig(PlayerConfig config);

    /**
     * prepare and prepareSync take no arguments and may both throw IOException.
     */
    void prepare() throws IOException;

    void prepareSync() throws IOException;

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Positions are passed in as int but getDuration, getCurrentPosition and getBufferPosition
     * return long, so a value read back must be narrowed before seeking with it.
     */
    void seekTo(int position);

    void seekTo(int position, int seekMode);

    void startCapture(TPCaptureParams params, TPCaptureCallBack callBack);

    long getDuration();

    long getCurrentPosition();

    long getBufferPosition();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * getLongParam and getStringParam look values up by an int key whose meaning is set by the
     * implementation.
     */
    long getLongParam(int key);

    String getStringParam(int key);

    long[] getBufferRange();

    TPDynamicStatisticParams getDynamicStatisticParams(boolean reset);

    TPGeneralPlayFlowParams getGeneralPlayFlowParams();
}
