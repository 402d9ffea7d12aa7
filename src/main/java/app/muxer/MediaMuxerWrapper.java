/*
 * Feeds encoded video and audio samples from two queues into an Android MediaMuxer whose work is
 * queued on a dedicated handler thread. start creates that thread and enqueues a task for it.
 * addTrack registers tracks, and maybeStart starts the muxer once the needed tracks exist. After
 * that, each drainSafely or finishIfDone pass writes at most one sample per queue and enqueues a
 * follow-up task on the handler. Writing ends when both streams are marked finished, after which
 * the muxer is released and the callback receives true; onError instead releases it and passes
 * false.
 */
package app.muxer;

import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.ChunkType;
import album.compress.EncodedSample;
import album.compress.LogWriter;

import app.bridge.DispatchRunnable;

import java.util.ArrayDeque;

public final class MediaMuxerWrapper {

    public LogWriter callback;
    public MuxerHandler handler;
    /**
     * Both queues hold EncodedSample objects, and drainSample casts each element it removes.
     */
    public final ArrayDeque<Object> videoQueue;
    public final ArrayDeque<Object> audioQueue;
    public MediaMuxer muxer;
    public final String tag;
    /**
     * Track indices stay -1 until addTrack assigns them from the muxer.
     */
    public int videoTrack;
    public int audioTrack;
    public boolean hasVideoTrack;
    public boolean hasAudioTrack;
    public boolean started;
    public boolean finished;
    public boolean videoEos;
    public boolean audioEos;
    /**
     * When true, maybeStart also waits for an audio track before starting. When false, audio
     * counts as finished from the start.
     */
    public boolean waitForAudio;
    /**
     * Volatile, so the flag set in onError is visible to drainSafely on any thread.
     */
    public volatile boolean failed;

    public MediaMuxerWrapper(String tag) {
        this.tag = tag;
        this.videoTrack = -1;
        this.audioTrack = -1;
        this.waitForAudio = true;
        this.videoQueue = new ArrayDeque<>();
        this.audioQueue = new ArrayDeque<>();
    }

    public final void addTrack(MediaFormat mediaFormat, ChunkType mediaType) {
        MediaMuxer mediaMuxer = this.muxer;
        // The muxer must already be assigned before any track is added, or this throws.
        if (mediaMuxer == null) {
            throw new IllegalStateException(StringDecoder.decodeString("").intern());
        }
        int ordinal = mediaType.ordinal();
        String logTag = StringDecoder.decodeString("").intern();
        String separator = StringDecoder.decodeString("").intern();
        // Ordinal 0 is taken as video and 1 as audio. Any other type is ignored and leaves both
        // flags unchanged.
        switch (ordinal) {
            case 0:
                this.videoTrack = mediaMuxer.addTrack(mediaFormat);
                this.hasVideoTrack = true;
                Log.i(logTag, StringDecoder.decodeString("").intern() + this.videoTrack + separator + mediaFormat);
                break;
            case 1:
                this.audioTrack = mediaMuxer.addTrack(mediaFormat);
                this.hasAudioTrack = true;
                Log.i(logTag, StringDecoder.decodeString("").intern() + this.audioTrack + separator + mediaFormat);
                break;
            default:
                break;
        }
    }

    public final void finishIfDone() {
        // Both flags true means every stream is done, so the muxer is released, the callback
        // receives true and the handler is shut down.
        if (this.videoEos && this.audioEos) {
            this.finished = true;
            Log.i(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
            this.release();
            LogWriter listener = this.callback;
            if (listener != null) {
                listener.setVerbose(true);
            }
            MuxerHandler muxerHandler = this.handler;
            if (muxerHandler == null) return;
            muxerHandler.shutdown();
            return;
        }
        boolean drained = false;
        // At most one sample is taken from each unfinished queue per pass, video first.
        if (!this.videoEos && this.drainSample(this.videoQueue, this.videoTrack, true)) {
            drained = true;
        }
        if (!this.audioEos) {
            if (this.drainSample(this.audioQueue, this.audioTrack, false)) {
                drained = true;
            }
        }
        // With both queues empty, the next task is posted after 1 ms rather than enqueued at once,
        // and a posting failure is only logged.
        if (!drained) {
            MuxerHandler muxerHandler = this.handler;
            if (muxerHandler == null) return;
            Runnable runnable = new ReleaseTask(this, 3);
            try {
                muxerHandler.postDelayed(runnable, 1L);
                return;
            }
            catch (Throwable throwable) {
                Log.e(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern(), throwable);
            }
            return;
        }
        MuxerHandler muxerHandler = this.handler;
        if (muxerHandler == null) return;
        muxerHandler.enqueue(new ReleaseTask(this, 2));
    }

    public final boolean drainSample(ArrayDeque<Object> deque, int trackIndex, boolean isVideo) {
        EncodedSample sample = (EncodedSample) (deque.isEmpty() ? null : deque.removeFirst());
        if (sample == null) {
            return false;
        }
        // The sample's keyFrame field serves as the end-of-stream marker here.
        boolean endOfStream = sample.keyFrame;
        // A sample is written unless it is an end marker with an empty buffer. For example, an end
        // marker with size 0 is only recorded, while one with size 512 is written first.
        if (!endOfStream || sample.bufferInfo.size > 0) {
            MediaMuxer mediaMuxer = this.muxer;
            if (mediaMuxer == null) {
                throw new IllegalStateException(StringDecoder.decodeString("").intern());
            }
            mediaMuxer.writeSampleData(trackIndex, sample.buffer, sample.bufferInfo);
        }
        if (!endOfStream) {
            return true;
        }
        String logTag = StringDecoder.decodeString("").intern();
        if (isVideo) {
            this.videoEos = true;
            Log.i(logTag, StringDecoder.decodeString("").intern());
            return true;
        }
        this.audioEos = true;
        Log.i(logTag, StringDecoder.decodeString("").intern());
        return true;
    }

    public final void drainSafely() {
        // Draining is skipped before start, after finishing or after a failure. Any throwable from
        // a pass goes to onError instead of escaping.
        if (!this.started) return;
        if (this.finished) return;
        if (this.failed) return;
        try {
            this.finishIfDone();
            return;
        }
        catch (Throwable throwable) {
            this.onError(throwable);
            return;
        }
    }

    public final void maybeStart() {
        if (!this.hasVideoTrack) return;
        if (this.started) return;
        // The muxer starts only once video is registered and, if waitForAudio is set, once audio
        // is registered too.
        if (this.waitForAudio && !this.hasAudioTrack) return;
        MediaMuxer mediaMuxer = this.muxer;
        if (mediaMuxer == null) {
            throw new IllegalStateException(StringDecoder.decodeString("").intern());
        }
        mediaMuxer.start();
        this.started = true;
        String message = StringDecoder.decodeString("").intern() + this.videoTrack
                + StringDecoder.decodeString("").intern() + this.audioTrack;
        Log.i(StringDecoder.decodeString("").intern(), message);
        // Missing streams are marked finished up front. With waitForAudio false or no audio track,
        // audioEos starts true, so finishIfDone waits on video alone.
        this.videoEos = !this.hasVideoTrack;
        this.audioEos = !this.waitForAudio || !this.hasAudioTrack;
        MuxerHandler muxerHandler = this.handler;
        if (muxerHandler == null) return;
        muxerHandler.enqueue(new ReleaseTask(this, 1));
    }

    public final void onError(Throwable throwable) {
        String message = StringDecoder.decodeString("").intern() + throwable.getMessage();
        Log.e(StringDecoder.decodeString("").intern(), message, throwable);
        // The flag is set before release so that later drainSafely calls return early.
        this.failed = true;
        this.release();
        LogWriter listener = this.callback;
        if (listener != null) {
            listener.setVerbose(false);
        }
        MuxerHandler muxerHandler = this.handler;
        if (muxerHandler == null) return;
        muxerHandler.shutdown();
    }

    public final void release() {
        MediaMuxer mediaMuxer;
        // Queued samples are dropped before the muxer is touched.
        this.videoQueue.clear();
        this.audioQueue.clear();
        // MediaMuxer.stop is called only after start, since stopping an unstarted muxer throws.
        // Failures in stop and release are swallowed so the reference is always cleared, and a
        // second call finds it null.
        if (this.started) {
            try {
                mediaMuxer = this.muxer;
                if (mediaMuxer != null) {
                    mediaMuxer.stop();
                }
            }
            catch (Throwable throwable) {
                // empty catch block
            }
        }
        try {
            mediaMuxer = this.muxer;
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
        }
        catch (Throwable throwable) {
            // empty catch block
        }
        this.muxer = null;
    }

    public final void start(LogWriter listener, boolean flag) {
        String message = StringDecoder.decodeString("").intern().concat(this.tag);
        Log.i(StringDecoder.decodeString("").intern(), message);
        // Each start creates a new handler thread, and its looper backs the MuxerHandler on which
        // later tasks are queued.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decodeString("").intern());
        handlerThread.start();
        this.handler = new MuxerHandler(handlerThread.getLooper());
        MuxerHandler muxerHandler = this.handler;
        muxerHandler.enqueue(new MultiTask(0, this, listener, flag));
    }

    public final void stopHandler() {
        // The handler and callback are detached first, so later finishIfDone or onError calls
        // neither reschedule nor notify the listener.
        MuxerHandler muxerHandler = this.handler;
        this.handler = null;
        this.callback = null;
        if (muxerHandler != null) {
            boolean onHandlerThread = false;
            try {
                Looper looper = Looper.myLooper();
                onHandlerThread = looper != null && Looper.myLooper() == muxerHandler.getLooper();
            }
            catch (Throwable throwable) {
                Log.e(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern(), throwable);
            }
            // On the handler thread itself, or when that thread has died, the muxer is released
            // directly. Otherwise a DispatchRunnable is handed over through enqueueFinal, and a
            // failure there is ignored.
            if (onHandlerThread) {
                this.release();
                return;
            }
            if (!muxerHandler.getLooper().getThread().isAlive()) {
                this.release();
                return;
            }
            try {
                muxerHandler.enqueueFinal(new DispatchRunnable(10, this, muxerHandler));
                return;
            }
            catch (Throwable throwable) {
                return;
            }
        }
        // Without a handler there is no thread to defer to, so release runs on the caller's
        // thread.
        this.release();
    }
}
