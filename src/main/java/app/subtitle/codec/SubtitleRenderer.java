package app.subtitle.codec;

import P4.c_2;

import V2.i_2;

import W5.CallbackDispatcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.exoplayer.o0_2;
import androidx.media3.exoplayer.y_2;

import apkmanager.stringen.v1.StringDecoder;

import d1.B;
import d1.C_2;
import d1.D_2;
import d1.E_2;
import d1.Format;

import g1.m_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import y1.H_2;

public final class SubtitleRenderer extends androidx.media3.exoplayer.b_2 implements Handler.Callback {
    public final SubtitleDecoderFactory decoderFactory;
    public android.support.v4.media.a_2 decoder;
    public final Handler handler;
    public final P1.a_2 inputBuffer;
    public boolean inputStreamEnded;
    public boolean outputStreamEnded;
    public final y_2 playerInternal;
    public E_2 pendingEvents;
    public long streamOffsetUs;
    public long subsampleOffsetUs;

    public SubtitleRenderer(y_2 playerInternal, Looper output) {
        super(5);
        this.playerInternal = playerInternal;
        Handler obtain = null;
        if (output != null) {
            obtain = new Handler(output, this);
        }

        this.handler = obtain;
        this.decoderFactory = SubtitleDecoderFactory.INSTANCE;
        this.inputBuffer = new P1.a_2(1);
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void I () {
        this.pendingEvents = null;
        this.decoder = null;
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void K (long positionUs, boolean joining, boolean sampleStreamIsResetToKeyFrame) {
        this.pendingEvents = null;
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
    }

    @Override
    public final void P (Format[] formats, long offsetUs, long startPositionUs, H_2 mediaPeriodId) {
        Format format = formats[0];
        this.decoder = this.decoderFactory.createDecoder(format);
        E_2 pending = this.pendingEvents;
        if (pending != null) {
            long eventTimeUs = pending.b + this.streamOffsetUs - startPositionUs;
            long presentationTimeUs = pending.b;
            E_2 adjusted = pending;
            if (presentationTimeUs != eventTimeUs) {
                adjusted = new E_2(eventTimeUs, pending.a);
            }

            this.pendingEvents = adjusted;
        }

        this.streamOffsetUs = startPositionUs;
    }

    public final void decodeAndCollect(E_2 event, ArrayList entries) {
        for (int i = 0; i < event.a.length; ++i) {
            Format entryFormat = event.a[i].a();
            if (entryFormat == null || !this.decoderFactory.supportsFormat(entryFormat)) {
                entries.add(event.a[i]);
            } else {
                // Wrapped entries are decoded again and their results collected in place
                android.support.v4.media.a_2 entryDecoder = this.decoderFactory.createDecoder(entryFormat);
                byte[] entryBytes = event.a[i].c();
                entryBytes.getClass();
                P1.a_2 buffer = this.inputBuffer;
                buffer.k();
                buffer.n(entryBytes.length);
                ByteBuffer data = buffer.f;
                data.put(entryBytes);
                buffer.o();
                E_2 nested = entryDecoder.q(buffer);
                if (nested != null) {
                    this.decodeAndCollect(nested, entries);
                }
            }
        }
    }

    public final long toRelativeTimeUs(long timeUs) {
        boolean timeIsSet;
        if (timeUs != -9223372036854775807L) {
            timeIsSet = true;
        } else {
            timeIsSet = false;
        }

        c_2.E(timeIsSet);
        c_2.E(this.streamOffsetUs != -9223372036854775807L);
        return timeUs - this.streamOffsetUs;
    }

    @Override
    public final boolean a () {
        return this.outputStreamEnded;
    }

    @Override
    public final boolean b () {
        return true;
    }

    @Override
    public final void c (long positionUs, long elapsedRealtimeUs) {
        int readMore = 1;

        while (readMore != 0) {
            if (!this.inputStreamEnded && this.pendingEvents == null) {
                P1.a_2 buffer = this.inputBuffer;
                buffer.k();
                i_2 formatHolder = this.d;
                formatHolder.l();
                int result = this.R(formatHolder, buffer, 0);
                if (result == -4) {
                    if (buffer.d(4)) {
                        this.inputStreamEnded = true;
                    } else if (buffer.h >= this.m) {
                        buffer.k = this.subsampleOffsetUs;
                        buffer.o();
                        android.support.v4.media.a_2 currentDecoder = this.decoder;
                        String ignored = g1.D_2.a_4;
                        E_2 decoded = currentDecoder.q(buffer);
                        if (decoded != null) {
                            ArrayList entries = new ArrayList(decoded.a.length);
                            this.decodeAndCollect(decoded, entries);
                            if (!entries.isEmpty()) {
                                long eventTimeUs = this.toRelativeTimeUs(buffer.h);
                                E_2 event = new E_2(eventTimeUs, (D_2[]) entries.toArray(new D_2[0]));
                                this.pendingEvents = event;
                            }
                        }
                    }
                } else {
                    // A new format was read into the holder
                    if (result == -5) {
                        Format format = (Format) formatHolder.d;
                        format.getClass();
                        this.subsampleOffsetUs = format.s;
                    }

                }
            }

            E_2 pending = this.pendingEvents;
            if (pending != null && pending.b <= this.toRelativeTimeUs(positionUs)) {
                E_2 event = this.pendingEvents;
                Handler outputHandler = this.handler;
                if (outputHandler == null) {
                    y_2 listener = this.playerInternal;
                    androidx.media3.exoplayer.D_2 player = listener.a;
                    m_2 listeners = player.n;
                    B builder = player.z0.a();

                    for(int i = 0; i < event.a.length; ++i) {
                        D_2 entry = event.a[i];
                        entry.b(builder);
                    }

                    player.z0 = new C_2(builder);
                    C_2 updated = player.k();
                    if (!updated.equals(player.S)) {
                        player.S = updated;
                        listeners.c(14, new CallbackDispatcher(13, listener));
                    }

                    listeners.c(28, new CallbackDispatcher(14, event));
                    listeners.b();
                } else {
                    outputHandler.obtainMessage(1, event).sendToTarget();
                }

                this.pendingEvents = null;
                readMore = 1;
            } else {
                readMore = 0;
            }

            E_2 remaining = this.pendingEvents;
            if (this.inputStreamEnded && remaining == null) {
                this.outputStreamEnded = true;
            }
        }
    }

    @Override
    public final int e (Format format) {
        int support = 0;
        int unsupported = 0;
        SubtitleDecoderFactory factory = this.decoderFactory;
        if (factory.supportsFormat(format)) {
            if (format.O == 0) {
                support = 4;
            } else {
                support = 2;
            }

            support = o0_2.p(support, 0, 0, 0);
        } else {
            support = o0_2.p(unsupported, unsupported, unsupported, unsupported);
        }

        return support;
    }

    @Override
    public final String getName() {
        return StringDecoder.decodeString("").intern();
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            E_2 event = (E_2)message.obj;
            y_2 listener = this.playerInternal;
            androidx.media3.exoplayer.D_2 player = listener.a;
            m_2 listeners = player.n;
            B builder = player.z0.a();

            for(int i = 0; i < event.a.length; ++i) {
                D_2 entry = event.a[i];
                entry.b(builder);
            }

            player.z0 = new C_2(builder);
            C_2 updated = player.k();
            if (!updated.equals(player.S)) {
                player.S = updated;
                listeners.c(14, new CallbackDispatcher(13, listener));
            }

            listeners.c(28, new CallbackDispatcher(14, event));
            listeners.b();
            boolean handled = true;
            return handled;
        } else {
            throw new IllegalStateException();
        }
    }
}
