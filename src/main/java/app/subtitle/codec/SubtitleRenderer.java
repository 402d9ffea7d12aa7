/*
 * Renders timed metadata from a media stream. While nothing is pending, each pass reads at most
 * one sample, decodes it, flattens its wrapped entries and holds the result as one pending event
 * until the playback position reaches its time. A due event is then either applied at once to the
 * player state and its listeners, or posted to a handler on the given looper, whose handleMessage
 * does the same work on that thread. Event times are kept relative to the offset recorded in
 * onStreamChanged, so that call must come before any sample is read. A pending event is rebased
 * whenever the offset changes.
 */
package app.subtitle.codec;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.metadata.MetadataDecoder;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import app.bridge3.CallbackDispatcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.exoplayer.PlayerStateHolder;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class SubtitleRenderer extends BaseRenderer implements Handler.Callback {
    public final SubtitleDecoderFactory decoderFactory;
    /**
     * Set from each stream's first format in onStreamChanged and cleared on disable. render
     * decodes every sample with it, so it must be set before reading.
     */
    public MetadataDecoder decoder;
    /**
     * Null when no looper was given, in which case due events are delivered synchronously inside
     * render.
     */
    public final Handler handler;
    /**
     * One buffer shared by render's reads and by decodeAndCollect for wrapped payloads; each user
     * clears it before filling it.
     */
    public final MetadataInputBuffer inputBuffer;
    public boolean inputStreamEnded;
    public boolean outputStreamEnded;
    public final PlayerStateHolder playerInternal;
    /**
     * At most one decoded event waits here, and while it is set render reads no new samples.
     */
    public Metadata pendingEvents;
    /**
     * Offset of the current stream, or the unset sentinel before the first onStreamChanged and
     * after disable. toRelativeTimeUs throws while it is unset.
     */
    public long streamOffsetUs;
    /**
     * Taken from the last format read and copied onto each buffer before it is decoded.
     */
    public long subsampleOffsetUs;

    /**
     * A null looper selects synchronous delivery; otherwise this object becomes the new handler's
     * callback.
     */
    public SubtitleRenderer(PlayerStateHolder playerInternal, Looper output) {
        super(5);
        this.playerInternal = playerInternal;
        Handler obtain = null;
        if (output != null) {
            obtain = new Handler(output, this);
        }

        this.handler = obtain;
        this.decoderFactory = SubtitleDecoderFactory.INSTANCE;
        this.inputBuffer = new MetadataInputBuffer();
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void onDisabled() {
        // Drops any undelivered event and resets the offset to unset, so a fresh onStreamChanged
        // is needed before times can be converted again.
        this.pendingEvents = null;
        this.decoder = null;
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        // After a seek an undelivered event is discarded rather than delivered, and both end flags
        // are cleared so reading resumes.
        this.pendingEvents = null;
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
    }

    @Override
    public final void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, MediaSource.MediaPeriodId mediaPeriodId) {
        // Only the first format chooses the decoder, and a MIME type the factory does not know
        // makes createDecoder throw here.
        Format format = formats[0];
        this.decoder = this.decoderFactory.createDecoder(format);
        Metadata pending = this.pendingEvents;
        if (pending != null) {
            // Rebases the pending time: relative time plus the old offset gives the absolute time,
            // and subtracting the new offset gives the new relative time. For example, 1,000,000
            // with old offset 500,000 and new offset 2,000,000 becomes -500,000.
            long eventTimeUs = pending.presentationTimeUs + this.streamOffsetUs - offsetUs;
            long presentationTimeUs = pending.presentationTimeUs;
            Metadata adjusted = pending;
            // A copy is made only when the time actually moves; with equal offsets the same object
            // is kept.
            if (presentationTimeUs != eventTimeUs) {
                adjusted = pending.copyWithPresentationTimeUs(eventTimeUs);
            }

            this.pendingEvents = adjusted;
        }

        this.streamOffsetUs = offsetUs;
    }

    /**
     * Flattens an event into entries, depth first, keeping input order. An entry with no wrapped
     * format, or one the factory rejects, is added as it is. A supported wrapped entry is replaced
     * by the entries decoded from its bytes, and recursion unpacks wrappers inside wrappers. A
     * decoder that returns null adds nothing.
     */
    public final void decodeAndCollect(Metadata event, ArrayList entries) {
        for (int i = 0; i < event.length(); ++i) {
            Format entryFormat = event.get(i).getWrappedMetadataFormat();
            if (entryFormat == null || !this.decoderFactory.supportsFormat(entryFormat)) {
                entries.add(event.get(i));
            } else {
                // Wrapped entries are decoded again and their results collected in place
                MetadataDecoder entryDecoder = this.decoderFactory.createDecoder(entryFormat);
                byte[] entryBytes = event.get(i).getWrappedMetadataBytes();
                // Throws NullPointerException if an entry reports a wrapped format but has no
                // bytes.
                entryBytes.getClass();
                // Reuses the renderer's buffer: it is cleared, grown to fit, filled with the bytes
                // and then flipped, so the decoder reads from the start.
                MetadataInputBuffer buffer = this.inputBuffer;
                buffer.clear();
                buffer.ensureSpaceForWrite(entryBytes.length);
                ByteBuffer data = buffer.data;
                data.put(entryBytes);
                buffer.flip();
                Metadata nested = entryDecoder.decode(buffer);
                if (nested != null) {
                    this.decodeAndCollect(nested, entries);
                }
            }
        }
    }

    /**
     * Converts a sample time to stream-relative time by subtracting the current offset; for
     * example, 3,000,000 with offset 1,000,000 gives 2,000,000. Throws IllegalStateException when
     * either the time or the offset is the unset sentinel.
     */
    public final long toRelativeTimeUs(long timeUs) {
        boolean timeIsSet;
        if (timeUs != -9223372036854775807L) {
            timeIsSet = true;
        } else {
            timeIsSet = false;
        }

        Assertions.checkState(timeIsSet);
        Assertions.checkState(this.streamOffsetUs != -9223372036854775807L);
        return timeUs - this.streamOffsetUs;
    }

    @Override
    public final boolean isEnded() {
        // True only after input has ended and the last pending event has been delivered.
        return this.outputStreamEnded;
    }

    @Override
    public final boolean isReady() {
        // Reports ready unconditionally, even when nothing has been read yet.
        return true;
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        // The loop repeats while the previous pass delivered an event, so several due samples can
        // be read and delivered in one call. It stops on the first pass that delivers nothing.
        int readMore = 1;

        while (readMore != 0) {
            // A sample is read only when no event is waiting, which keeps at most one event
            // buffered.
            if (!this.inputStreamEnded && this.pendingEvents == null) {
                MetadataInputBuffer buffer = this.inputBuffer;
                buffer.clear();
                FormatHolder formatHolder = getFormatHolder();
                formatHolder.clear();
                int result = this.readSource(formatHolder, buffer, 0);
                if (result == -4) {
                    if (buffer.isEndOfStream()) {
                        this.inputStreamEnded = true;
                    } else if (buffer.timeUs >= getLastResetPositionUs()) {
                        buffer.subsampleOffsetUs = this.subsampleOffsetUs;
                        buffer.flip();
                        MetadataDecoder currentDecoder = this.decoder;
                        String ignored = Util.DEVICE_DEBUG_INFO;
                        Metadata decoded = currentDecoder.decode(buffer);
                        if (decoded != null) {
                            // Decoded entries are flattened, and an event is stored only if at
                            // least one entry remains, timed relative to the stream offset.
                            ArrayList entries = new ArrayList(decoded.length());
                            this.decodeAndCollect(decoded, entries);
                            if (!entries.isEmpty()) {
                                long eventTimeUs = this.toRelativeTimeUs(buffer.timeUs);
                                Metadata event = new Metadata(eventTimeUs, (Metadata.Entry[]) entries.toArray(new Metadata.Entry[0]));
                                this.pendingEvents = event;
                            }
                        }
                    }
                } else {
                    // A new format was read into the holder
                    if (result == -5) {
                        Format format = (Format) formatHolder.format;
                        format.getClass();
                        this.subsampleOffsetUs = format.subsampleOffsetUs;
                    }

                }
            }

            Metadata pending = this.pendingEvents;
            // An event is delivered once its time is at or before the current position converted
            // to the same relative scale.
            if (pending != null && pending.presentationTimeUs <= this.toRelativeTimeUs(positionUs)) {
                Metadata event = this.pendingEvents;
                Handler outputHandler = this.handler;
                // Without a handler the update runs here, on the rendering thread, with the same
                // steps as handleMessage.
                if (outputHandler == null) {
                    PlayerStateHolder listener = this.playerInternal;
                    androidx.media3.exoplayer.PlayerState player = listener.a;
                    ListenerSet listeners = player.n;
                    // Each entry writes its fields into a builder copied from the stored metadata,
                    // and the built result replaces it.
                    MediaMetadata.Builder builder = player.z0.buildUpon();

                    for(int i = 0; i < event.length(); ++i) {
                        Metadata.Entry entry = event.get(i);
                        entry.populateMediaMetadata(builder);
                    }

                    player.z0 = builder.build();
                    MediaMetadata updated = player.k();
                    // The first event is queued only when the recomputed value differs from the
                    // one last stored, so repeats do not notify again. The metadata event itself
                    // is always queued, and then both are flushed.
                    if (!updated.equals(player.S)) {
                        player.S = updated;
                        listeners.queueEvent(14, new CallbackDispatcher(13, listener));
                    }

                    listeners.queueEvent(28, new CallbackDispatcher(14, event));
                    listeners.flushEvents();
                } else {
                    // Message code 1 is the only code handleMessage accepts.
                    outputHandler.obtainMessage(1, event).sendToTarget();
                }

                // Clearing the pending event lets the next sample be read and sends the loop round
                // again.
                this.pendingEvents = null;
                readMore = 1;
            } else {
                readMore = 0;
            }

            Metadata remaining = this.pendingEvents;
            // End of output needs both end of input and nothing pending, so a final event is
            // delivered before the renderer reports that it has ended.
            if (this.inputStreamEnded && remaining == null) {
                this.outputStreamEnded = true;
            }
        }
    }

    @Override
    public final int supportsFormat(Format format) {
        // Formats the factory accepts get support level 4 when unencrypted and 2 with any crypto
        // type; every other format gets zero in all four fields.
        int support = 0;
        int unsupported = 0;
        SubtitleDecoderFactory factory = this.decoderFactory;
        if (factory.supportsFormat(format)) {
            if (format.cryptoType == 0) {
                support = 4;
            } else {
                support = 2;
            }

            support = RendererCapabilities.create(support, 0, 0, 0);
        } else {
            support = RendererCapabilities.create(unsupported, unsupported, unsupported, unsupported);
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
        // Runs on the handler's looper thread and applies the event just as render does in
        // synchronous mode. Any other message code throws IllegalStateException.
        if (what == 1) {
            Metadata event = (Metadata)message.obj;
            PlayerStateHolder listener = this.playerInternal;
            androidx.media3.exoplayer.PlayerState player = listener.a;
            ListenerSet listeners = player.n;
            MediaMetadata.Builder builder = player.z0.buildUpon();

            for(int i = 0; i < event.length(); ++i) {
                Metadata.Entry entry = event.get(i);
                entry.populateMediaMetadata(builder);
            }

            player.z0 = builder.build();
            MediaMetadata updated = player.k();
            if (!updated.equals(player.S)) {
                player.S = updated;
                listeners.queueEvent(14, new CallbackDispatcher(13, listener));
            }

            listeners.queueEvent(28, new CallbackDispatcher(14, event));
            listeners.flushEvents();
            boolean handled = true;
            return handled;
        } else {
            throw new IllegalStateException();
        }
    }
}
