package com.tencent.thumbplayer.tcmedia.adapter.a;

import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;

public class c_2 {

    public interface a_2 {
        void a(TPAudioFrameBuffer buffer);
    }

    public interface b_2 {
        TPPostProcessFrameBuffer b(TPPostProcessFrameBuffer buffer);
    }

    public interface c_3 {
        void b();
    }

    public interface d_2 {
        TPRemoteSdpInfo a(String userId, int streamType);

        void d();
    }

    public interface e_2 {
        void a(TPPlayerDetailInfo info);
    }

    public interface f_2 {
        void a(int errorType, int errorCode, long arg1, long arg2);
    }

    public interface g_2 {
        void a(TPDrmInfo info);
    }

    public interface h_2 {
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

    public interface l_2 {
        void a(TPSubtitleData data);
    }

    public interface m_2 {
        void a(TPSubtitleFrameBuffer buffer);
    }

    public interface n_2 {
        void a(TPVideoFrameBuffer buffer);
    }

    public interface o {
        TPPostProcessFrameBuffer a(TPPostProcessFrameBuffer buffer);
    }

    public interface p {
        void a(long arg1, long arg2);
    }
}
