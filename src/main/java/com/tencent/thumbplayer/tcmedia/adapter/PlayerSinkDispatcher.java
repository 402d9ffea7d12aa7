/*
 * Gives the listener hub a named API. The set... methods adapt a PlayerEvents callback into the
 * matching PlayerListeners interface and register it through the hub's a(...) overloads. The
 * notify..., process... and getRemoteSdpInfo methods fire the matching hub dispatch method.
 * Passing null to a setter puts that route back on the logging default, and release() does this
 * for every route while leaving the object usable. The methods that return a value yield null
 * while only the default is registered.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners;
import com.tencent.thumbplayer.tcmedia.adapter.player.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;

/**
 * A setter and a notify method are paired by the hub field they share. For example,
 * setOnSeekListener and notifyVideoFrame both use the VideoFrameListener field, and
 * setOnTrackListener and notifyPause both use the c_3 field.
 */
public class PlayerSinkDispatcher extends PlayerListenerHub {

    public PlayerSinkDispatcher(String tag) {
        super(tag);
    }

    /**
     * A null or empty tag falls back to the hub's default tag.
     */
    public void updateConfig(String tag) {
        a(tag);
    }

    /**
     * Restores the logging default on every route rather than clearing them, so calls after
     * release are logged and do not fail.
     */
    public void release() {
        e();
    }

    public void setAudioFrameSink(PlayerEvents.AudioFrameSink sink) {
        // The cast gives the method reference a target type and picks exactly one of the hub's a
        // overloads. A null sink passes through as null, so the hub reinstalls its default.
        a(sink == null ? null : (PlayerListeners.AudioFrameListener) sink::onAudioFrameAvailable);
    }

    public void setOnSeekListener(PlayerEvents.OnSeekListener listener) {
        a(listener == null ? null : (PlayerListeners.VideoFrameListener) listener::onVideoFrameAvailable);
    }

    public void setOnTrackListener(PlayerEvents.OnTrackListener listener) {
        a(listener == null ? null : (PlayerListeners.c_3) listener::onPause);
    }

    public void setOnAudioTrackListener(PlayerEvents.OnAudioTrackListener listener) {
        // Uses an anonymous class because d_2 declares two abstract methods, so no method
        // reference can implement it. Both getRemoteSdpInfo and the hub's d() reach this one
        // listener.
        a(listener == null ? null : new PlayerListeners.d_2() {
            @Override
            public TPRemoteSdpInfo a(String userId, int streamType) {
                return listener.requestRemoteSdpInfo(userId, streamType);
            }

            @Override
            public void d() {
                listener.onDurationChanged();
            }
        });
    }

    public void setOnErrorListener(PlayerEvents.OnErrorListener listener) {
        a(listener == null ? null : (PlayerListeners.PlayerDetailInfoListener) listener::onPlayerDetailInfoReceived);
    }

    public void setErrorSink(PlayerEvents.ErrorSink sink) {
        a(sink == null ? null : (PlayerListeners.ErrorListener) sink::onRetryEvent);
    }

    public void setDrmInfoSink(PlayerEvents.DrmInfoSink sink) {
        a(sink == null ? null : (PlayerListeners.DrmInfoListener) sink::onDrmInfoReceived);
    }

    public void setEventSink(PlayerEvents.EventSink sink) {
        a(sink == null ? null : (PlayerListeners.InfoListener) sink::onInfo);
    }

    public void setLifecycleSink(PlayerEvents.LifecycleSink sink) {
        // The onStop method reference becomes the i_2 route, which notifyStop fires.
        a(sink == null ? null : (PlayerListeners.i_2) sink::onStop);
    }

    public void setOnProgressListener(PlayerEvents.OnProgressListener listener) {
        a(listener == null ? null : (PlayerListeners.p) listener::onProgress);
    }

    public void setOnSubtitleListener(PlayerEvents.OnSubtitleListener listener) {
        a(listener == null ? null : (PlayerListeners.SubtitleDataListener) listener::onSubtitleDataReceived);
    }

    public void setOnFrameListener(PlayerEvents.OnFrameListener listener) {
        a(listener == null ? null : (PlayerListeners.SubtitleFrameListener) listener::onSubtitleFrameAvailable);
    }

    public void setOnDrmListener(PlayerEvents.OnDrmListener listener) {
        a(listener == null ? null : (PlayerListeners.o) listener::onPostProcessFrame);
    }

    public void setOnStateListener(PlayerEvents.OnStateListener listener) {
        a(listener == null ? null : (PlayerListeners.b_2) listener::onPostProcessFrameB);
    }

    public void setOnSwitchListener(PlayerEvents.OnSwitchListener listener) {
        a(listener == null ? null : (PlayerListeners.j_2) listener::onResume);
    }

    public void setPlayerListener(PlayerEvents.PlayerListener listener) {
        a(listener == null ? null : (PlayerListeners.k_2) listener::notifyPlayerEvent);
    }

    public void notifyAudioFrame(TPAudioFrameBuffer buffer) {
        a(buffer);
    }

    public void notifyVideoFrame(TPVideoFrameBuffer buffer) {
        a(buffer);
    }

    /**
     * Fires the c_3 route, which setOnTrackListener registers.
     */
    public void notifyPause() {
        b();
    }

    /**
     * Returns null unless setOnAudioTrackListener has registered a listener.
     */
    public TPRemoteSdpInfo getRemoteSdpInfo(String userId, int streamType) {
        return a(userId, streamType);
    }

    public void notifyPlayerDetail(TPPlayerDetailInfo info) {
        a(info);
    }

    public void notifyRetry(int errorType, int errorCode, long arg1, long arg2) {
        a(errorType, errorCode, arg1, arg2);
    }

    public void notifyDrmInfo(TPDrmInfo info) {
        a(info);
    }

    public void notifyInfo(int what, long arg1, long arg2, Object extra) {
        a(what, arg1, arg2, extra);
    }

    public void notifyStop() {
        a();
    }

    /**
     * The two values go unchanged to the p-interface route registered by setOnProgressListener.
     */
    public void notifyProgress(long width, long height) {
        a(width, height);
    }

    public void notifySubtitleData(TPSubtitleData data) {
        a(data);
    }

    public void notifySubtitleFrame(TPSubtitleFrameBuffer buffer) {
        a(buffer);
    }

    /**
     * Uses the o route registered by setOnDrmListener. It returns null while that route holds the
     * default.
     */
    public TPPostProcessFrameBuffer processPostFrame(TPPostProcessFrameBuffer buffer) {
        return a(buffer);
    }

    /**
     * Uses the separate b_2 route registered by setOnStateListener, and also returns null by
     * default.
     */
    public TPPostProcessFrameBuffer processPostFrameB(TPPostProcessFrameBuffer buffer) {
        return b(buffer);
    }

    public void notifyResume() {
        c();
    }

    /**
     * Both ints pass to the k_2 route registered by setPlayerListener.
     */
    public void notifyPlayerEvent(int previousState, int currentState) {
        b(previousState, currentState);
    }
}
