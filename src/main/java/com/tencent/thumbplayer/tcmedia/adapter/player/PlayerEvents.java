/*
 * Groups the callback interfaces accepted by InnerPlayer's setters; PlayerListener is the only one
 * no setter takes. Every interface has a single method except OnAudioTrackListener, which has two.
 * Callers implement these and register them on an InnerPlayer, and from then on events arrive only
 * through these methods.
 */
package com.tencent.thumbplayer.tcmedia.adapter.player;

import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;

public class PlayerEvents {

    /**
     * Receives audio frame buffers, one per call.
     */
    public interface AudioFrameSink {
        void onAudioFrameAvailable(TPAudioFrameBuffer buffer);
    }

    /**
     * Receives video frame buffers, one per call.
     */
    public interface OnSeekListener {
        void onVideoFrameAvailable(TPVideoFrameBuffer buffer);
    }

    public interface OnTrackListener {
        void onPause();
    }

    /**
     * The implementer must return a TPRemoteSdpInfo for a given user id and int stream type, and
     * it also gets a no-argument duration-change notice.
     */
    public interface OnAudioTrackListener {
        TPRemoteSdpInfo requestRemoteSdpInfo(String userId, int streamType);

        void onDurationChanged();
    }

    public interface OnErrorListener {
        void onPlayerDetailInfoReceived(TPPlayerDetailInfo info);
    }

    /**
     * Delivers an int error type and error code along with two long arguments.
     */
    public interface ErrorSink {
        void onRetryEvent(int errorType, int errorCode, long arg1, long arg2);
    }

    public interface DrmInfoSink {
        void onDrmInfoReceived(TPDrmInfo info);
    }

    /**
     * A general channel that carries an int event kind, two long arguments and an untyped extra
     * object, which the receiver must cast.
     */
    public interface EventSink {
        void onInfo(int what, long arg1, long arg2, Object extra);
    }

    public interface LifecycleSink {
        void onStop();
    }

    public interface OnProgressListener {
        void onProgress(long width, long height);
    }

    public interface OnSubtitleListener {
        void onSubtitleDataReceived(TPSubtitleData data);
    }

    public interface OnFrameListener {
        void onSubtitleFrameAvailable(TPSubtitleFrameBuffer buffer);
    }

    /**
     * Both this method and the one in OnStateListener return a TPPostProcessFrameBuffer, so the
     * implementer may return the buffer it received or a different one.
     */
    public interface OnDrmListener {
        TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer buffer);
    }

    public interface OnStateListener {
        TPPostProcessFrameBuffer onPostProcessFrameB(TPPostProcessFrameBuffer buffer);
    }

    public interface OnSwitchListener {
        void onResume();
    }

    /**
     * Reports a state change as two int codes, the previous state followed by the current one.
     */
    public interface PlayerListener {
        void notifyPlayerEvent(int previousState, int currentState);
    }
}
