/*
 * Holds one recording run's configuration, listener and thread state, picks an encoder for the
 * configured codec, and tears the run down. start sets started, clears stopped, frees one
 * semaphore permit and moves the host to RECORD. isRecording needs both a thread and started.
 * cleanup ends the path: it stops and releases the source, stops the encoder, may delete the
 * output file, reports errors, then clears the thread and reports finished.
 */
package app.audio;

import android.media.AudioRecord;

import com.bumptech.glide.d_2;

import app.codec.AacCodec;
import app.codec.CompressedCodec;
import app.codec.PcmCodec;
import app.codec.WavCodec;
import app.encoder.Encoder;
import app.record.AudioCodec;
import app.record.AudioSource;
import app.record.RecordConfig;
import app.record.RecordState;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;

public final class RecordingSession {

    public final RecordConfig config;
    public final RecordingListener listener;

    public final AtomicBoolean started;
    public final AtomicBoolean stopped;

    /**
     * Zero permits and fair ordering, so a thread acquiring it blocks until start releases one.
     */
    public final Semaphore semaphore;

    public Thread thread;

    /**
     * Volatile, so a source set on one thread is seen by others without locking.
     */
    public volatile AudioSource source;

    public RecordingSession(RecordConfig config, RecordingListener listener) {
        this.config = config;
        this.listener = listener;
        this.started = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.semaphore = new Semaphore(0, true);
    }

    public final boolean isRecording() {
        return thread != null && started.get();
    }

    public final void start() {
        started.set(true);
        stopped.set(false);
        semaphore.release();
        listener.host.setState(RecordState.RECORD);
    }

    /**
     * All AAC variants share one AacCodec set to 44100 Hz and two channels. AmrNb, AmrWb, Flac and
     * Opus each get CompressedCodec with their own integer: 0, 1, 2 and 3.
     */
    public final d_2 createEncoder() {
        AudioCodec audioCodec = config.codec;
        switch (audioCodec) {
            case Wav:
                return new WavCodec();
            case AacLc:
            case AacHe:
            case AacEld:
                AacCodec aac = new AacCodec();
                aac.sampleRate = 44100;
                aac.channelCount = 2;
                aac.channelLayout = 2;
                return aac;
            case Flac:
                return new CompressedCodec(2);
            case AmrNb:
                return new CompressedCodec(0);
            case AmrWb:
                return new CompressedCodec(1);
            case Opus:
                return new CompressedCodec(3);
            case Pcm16bits:
                return new PcmCodec();
            default:
                // Reached for a codec with no case above.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * When true, cleanup deletes the file at config.outputPath.
     */
    public boolean deleteOnFail;

    public final void cleanup(AudioSource currentSource, Encoder currentEncoder) {
        RecordingListener listener = this.listener;
        try {
            if (currentSource != null) {
                AudioRecord ar = currentSource.audioRecord;
                // AudioRecord.stop throws IllegalStateException on an uninitialized record, so
                // stop is only called while it is recording.
                if (ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    ar.stop();
                }
            }
            if (currentSource != null) {
                currentSource.release();
            }
            if (currentEncoder != null) {
                currentEncoder.stopEncoding();
            }

            // A failed delete only returns false, and a SecurityException is swallowed, so neither
            // one reaches onError.
            if (this.deleteOnFail) {
                String pth = this.config.outputPath;
                if (pth != null) {
                    try {
                        File file = new File(pth);
                        if (file.exists()) file.delete();
                    } catch (SecurityException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            // An exception from stop, release or stopEncoding skips the later steps; for example,
            // if release throws, the encoder is never stopped.
            listener.onError(e);
        } finally {
            // Runs on both paths, so each cleanup call ends with exactly one onFinished, after any
            // onError.
            thread = null;
            listener.onFinished();
        }
    }

}
