/*
 * Declares the callback interfaces that the adapter's hub and dispatcher route through, nested in
 * a holder class. Every interface except d_2 has exactly one abstract method, so each can be built
 * from a lambda or method reference. d_2 has two methods and needs a full implementation.
 */
package com.tencent.thumbplayer.tcmedia.adapter.a;

import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;

public class PlayerListeners {

    public interface AudioFrameListener {
        void a(TPAudioFrameBuffer buffer);
    }

    /**
     * Has the same shape as o, taking and returning a TPPostProcessFrameBuffer, but the method is
     * named b rather than a. That lets one class implement both interfaces as separate routes.
     */
    public interface b_2 {
        TPPostProcessFrameBuffer b(TPPostProcessFrameBuffer buffer);
    }

    public interface c_3 {
        void b();
    }

    /**
     * The two methods are always registered together, so both are supplied by the same listener
     * object.
     */
    public interface d_2 {
        TPRemoteSdpInfo a(String userId, int streamType);

        void d();
    }

    public interface PlayerDetailInfoListener {
        void a(TPPlayerDetailInfo info);
    }

    public interface ErrorListener {
        void a(int errorType, int errorCode, long arg1, long arg2);
    }

    public interface DrmInfoListener {
        void a(TPDrmInfo info);
    }

    public interface InfoListener {
        void a(int eventType, long arg1, long arg2, Object extra);
    }

    public interface i_2 {
        void a();
    }

    public interface j_2 {
        void c();
    }

    public interface k_2 {
        void b(int arg1, int arg2);
    }

    public interface SubtitleDataListener {
        void a(TPSubtitleData data);
    }

    public interface SubtitleFrameListener {
        void a(TPSubtitleFrameBuffer buffer);
    }

    public interface VideoFrameListener {
        void a(TPVideoFrameBuffer buffer);
    }

    public interface o {
        TPPostProcessFrameBuffer a(TPPostProcessFrameBuffer buffer);
    }

    public interface p {
        void a(long arg1, long arg2);
    }
}
