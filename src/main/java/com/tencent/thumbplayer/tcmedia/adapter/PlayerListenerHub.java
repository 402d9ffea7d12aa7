/*
 * Routes player callbacks for sixteen listener interfaces to one registered implementation per
 * interface, with a shared LoggingListener standing in wherever nothing is registered. The hub
 * implements every one of those interfaces itself, so a caller invokes its a/b/c/d dispatch
 * methods and each forwards to the field for that interface. The one-argument a(...) overloads
 * that take a listener register it, and e() puts the default back on every route at once. The log
 * tag is kept in r and copied into the default listener whenever a(String) runs.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

// Forwards each callback to its registered listener; unset listeners fall back to a logging default.
public class PlayerListenerHub implements com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.AudioFrameListener,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.b_2, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.c_3,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.d_2, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.PlayerDetailInfoListener,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.ErrorListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.DrmInfoListener,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.InfoListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.i_2,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.j_2, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.k_2,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleDataListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleFrameListener,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.VideoFrameListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.o,
        com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.p {
    /**
     * Current log tag. It starts as the decoded default, and the constructor then replaces it
     * through a(tag) before the default listener is built.
     */
    private String r = StringDecoder._se_v1("")
            .intern();
    /**
     * The shared default listener. Every dispatch field points here until a real listener is
     * registered, and again after e() or after a setter is given null.
     */
    private LoggingListener q;
    /**
     * One dispatch field per interface. The constructor fills them all, and the setters map null
     * to q, so no field is null after construction and no dispatch call can hit a null reference.
     */
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.i_2 a;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.c_3 b;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.InfoListener c;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.ErrorListener d;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.j_2 e;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.p f;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleDataListener g;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.VideoFrameListener h;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.AudioFrameListener i;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleFrameListener j;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.o k;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.b_2 l;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.k_2 m;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.PlayerDetailInfoListener n;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.DrmInfoListener o;
    private com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.d_2 p;

    /**
     * a(tag) runs while q is still null, so a skips its default-listener update and only sets r. q
     * is then built with that resolved tag, which is why the order of these two lines matters.
     */
    public PlayerListenerHub(String tag) {
        a(tag);
        q = new LoggingListener(r);
        // Points all sixteen routes at the default so that any callback arriving before
        // registration is logged instead of failing.
        a = q;
        b = q;
        c = q;
        d = q;
        e = q;
        f = q;
        g = q;
        h = q;
        i = q;
        j = q;
        k = q;
        l = q;
        m = q;
        n = q;
        o = q;
        p = q;
    }

    /**
     * Post-process route through the o field. While the default is in place the result is null, so
     * callers of this method must accept a null buffer.
     */
    @Override
    public TPPostProcessFrameBuffer a(TPPostProcessFrameBuffer buffer) {
        return k.a(buffer);
    }

    /**
     * Shares the p field with d(), because both methods belong to d_2. The default listener
     * returns null here.
     */
    @Override
    public TPRemoteSdpInfo a(String str, int num) {
        return p.a(str, num);
    }

    @Override
    public void a() {
        a.a();
    }

    @Override
    public void a(@TPCommonEnum.TPErrorType int errorType, int errorCode, long arg1, long arg2) {
        // All four arguments pass through unchanged to the ErrorListener field d.
        d.a(errorType, errorCode, arg1, arg2);
    }

    @Override
    public void a(int eventType, long arg1, long arg2, Object extra) {
        c.a(eventType, arg1, arg2, extra);
    }

    @Override
    public void a(long arg1, long arg2) {
        // Goes to the field f, which holds the interface p; the field named p holds d_2.
        f.a(arg1, arg2);
    }

    /**
     * Registration overloads: null reverts this route to the logging default instead of storing
     * null. Each route holds only one listener, so a second call replaces the first.
     */
    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.AudioFrameListener listener) {
        i = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.b_2 listener) {
        l = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.c_3 listener) {
        b = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.d_2 listener) {
        // One d_2 listener serves both a(String, int) and d(), so replacing it changes both routes
        // together.
        p = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.PlayerDetailInfoListener listener) {
        n = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.ErrorListener listener) {
        d = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.DrmInfoListener listener) {
        o = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.InfoListener listener) {
        c = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.i_2 listener) {
        a = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.j_2 listener) {
        e = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.k_2 listener) {
        m = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleDataListener listener) {
        g = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleFrameListener listener) {
        j = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.VideoFrameListener listener) {
        h = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.o listener) {
        k = listener == null ? q : listener;
    }

    public void a(com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.p listener) {
        f = listener == null ? q : listener;
    }

    @Override
    public void a(TPAudioFrameBuffer buffer) {
        i.a(buffer);
    }

    @Override
    public void a(TPDrmInfo info) {
        o.a(info);
    }

    @Override
    public void a(TPPlayerDetailInfo info) {
        n.a(info);
    }

    @Override
    public void a(TPSubtitleData data) {
        g.a(data);
    }

    @Override
    public void a(TPSubtitleFrameBuffer buffer) {
        j.a(buffer);
    }

    @Override
    public void a(TPVideoFrameBuffer buffer) {
        h.a(buffer);
    }

    // Updates the log tag, falling back to the default when empty, and passes it to the default listener.
    public void a(String tag) {
        // TextUtils.isEmpty is true for both null and "", so either input falls back to the
        // decoded default tag. Any other string is used as given.
        r = TextUtils.isEmpty(tag)
                ? StringDecoder._se_v1("")
                .intern() : tag;
        LoggingListener defaultListener = this.q;
        // q is null only during the constructor's own call to this method. Every later call
        // updates the live default listener, so its log lines follow the new tag.
        if (defaultListener != null) {
            LoggingListener.a(defaultListener, r);
        }
    }

    @Override
    public TPPostProcessFrameBuffer b(TPPostProcessFrameBuffer buffer) {
        // Second post-process route, through the b_2 field l. It is separate from
        // a(TPPostProcessFrameBuffer), and the default also returns null here.
        return l.b(buffer);
    }

    @Override
    public void b() {
        b.b();
    }

    @Override
    public void b(int arg1, int arg2) {
        m.b(arg1, arg2);
    }

    @Override
    public void c() {
        e.c();
    }

    @Override
    public void d() {
        // Uses the same d_2 field as a(String, int).
        p.d();
    }

    // Resets every listener to the logging default.
    public void e() {
        // Registered listeners are dropped, but the tag and the default listener itself are kept,
        // so the hub can take new registrations right after a reset.
        LoggingListener defaultListener = this.q;
        a = defaultListener;
        b = defaultListener;
        c = defaultListener;
        d = defaultListener;
        e = defaultListener;
        f = defaultListener;
        g = defaultListener;
        h = defaultListener;
        i = defaultListener;
        j = defaultListener;
        m = defaultListener;
        k = defaultListener;
        l = defaultListener;
        n = defaultListener;
        o = defaultListener;
        p = defaultListener;
    }

    // Default listener that only logs each callback.
    public static class LoggingListener implements com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.AudioFrameListener,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.b_2, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.c_3,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.d_2, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.PlayerDetailInfoListener,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.ErrorListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.DrmInfoListener,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.InfoListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.i_2,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.j_2, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.k_2,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleDataListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.SubtitleFrameListener,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.VideoFrameListener, com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.o,
            com.tencent.thumbplayer.tcmedia.adapter.a.PlayerListeners.p {
        /**
         * Tag passed to TPLogUtil.i for every logged callback. It is changed in place by the
         * static a(LoggingListener, String).
         */
        private String a;

        public LoggingListener(String tag) {
            a = tag;
        }

        /**
         * Static so the hub can retag its existing default without building a new instance. It
         * returns the tag it stored.
         */
        public static String a(LoggingListener listener, String tag) {
            listener.a = tag;
            return tag;
        }

        /**
         * Logs only and returns null, so a post-process request with no registered listener yields
         * null rather than the input buffer.
         */
        @Override
        public TPPostProcessFrameBuffer a(TPPostProcessFrameBuffer buffer) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
            return null;
        }

        /**
         * Returns null, so a remote SDP request with no registered d_2 listener yields no info.
         */
        @Override
        public TPRemoteSdpInfo a(String str, int num) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
            return null;
        }

        /**
         * Each remaining override writes one info-level line under the current tag and leaves its
         * arguments untouched.
         */
        @Override
        public void a() {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(int errorType, int errorCode, long arg1, long arg2) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(int eventType, long arg1, long arg2, Object extra) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(long arg1, long arg2) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(TPAudioFrameBuffer buffer) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(TPDrmInfo info) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(TPPlayerDetailInfo info) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(TPSubtitleData data) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(TPSubtitleFrameBuffer buffer) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void a(TPVideoFrameBuffer buffer) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public TPPostProcessFrameBuffer b(TPPostProcessFrameBuffer buffer) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
            return null;
        }

        @Override
        public void b() {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void b(int arg1, int arg2) {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void c() {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }

        @Override
        public void d() {
            TPLogUtil.i(a,
                    StringDecoder._se_v1("")
                    .intern());
        }
    }
}
