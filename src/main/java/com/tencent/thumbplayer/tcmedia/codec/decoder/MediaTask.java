/*
 * Holds the state that lets one MediaCodec serve several formats. checkSupport decides whether a
 * new CodecInfo fits, configure runs the platform configure once and later only swaps the output
 * surface, and start runs once. prepare flushes a started codec, while release frees the codec
 * once and marks the task finished. width and height hold the last accepted size, and maxWidth and
 * maxHeight bound it.
 */
package com.tencent.thumbplayer.tcmedia.codec.decoder;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.thumbplayer.tcmedia.codec.callback.PoolCallback;
import com.tencent.thumbplayer.tcmedia.codec.setup.CodecConfigurator.ConfigResult;

// A pooled codec: configured once for the largest frame it may meet, then reused for formats that fit.
public class MediaTask extends Codec {
    private final String mime;
    /**
     * Taken from KEY_MAX_WIDTH and KEY_MAX_HEIGHT of the first format when present; otherwise the
     * first size is used, so only that size or a smaller one fits.
     */
    private final int maxWidth;
    private final int maxHeight;
    private int width;
    private int height;
    private boolean configured;
    private boolean started;
    private boolean released;
    private Surface surface;
    private PoolCallback callback;
    /**
     * Set by reset or release; once true, checkSupport answers NOT_REUSABLE.
     */
    public boolean finished;

    protected MediaTask(MediaCodec mediaCodec, String mime, CodecInfo info) {
        super(mediaCodec);
        // A null mime argument falls back to the format's MIME type, and the result is the pool
        // key that getKey returns.
        this.mime = mime != null ? mime : info.mime;
        this.width = info.width;
        this.height = info.height;
        this.maxWidth = info.format.containsKey(MediaFormat.KEY_MAX_WIDTH)
                ? info.format.getInteger(MediaFormat.KEY_MAX_WIDTH) : info.width;
        this.maxHeight = info.format.containsKey(MediaFormat.KEY_MAX_HEIGHT)
                ? info.format.getInteger(MediaFormat.KEY_MAX_HEIGHT) : info.height;
    }

    public static MediaTask wrap(MediaCodec mediaCodec, String mime, CodecInfo info) {
        // The subclass is chosen from the format's MIME type in info, not from the mime argument.
        return info.isVideo() ? new VideoCodec(mediaCodec, mime, info) : new AudioCodec(mediaCodec, mime, info);
    }

    public String getKey() {
        return mime;
    }

    public PoolCallback getCallback() {
        return callback;
    }

    public void setCallback(PoolCallback callback) {
        this.callback = callback;
    }

    @Override
    public ConfigResult checkSupport(CodecInfo info) {
        // Example: with max 1920x1080 and current 1280x720, 1920x1080 gives RECONFIGURED, the same
        // size again gives SUPPORTED, and 3840x2160 gives NOT_REUSABLE without changing the stored
        // size.
        if (finished || !mime.equals(info.mime) || info.width > maxWidth || info.height > maxHeight) {
            return ConfigResult.NOT_REUSABLE;
        }
        if (info.width == width && info.height == height) {
            return ConfigResult.SUPPORTED;
        }
        // The new size is stored here, so a second call with that size returns SUPPORTED.
        width = info.width;
        height = info.height;
        return ConfigResult.RECONFIGURED;
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        // The platform codec is configured only once, so later calls ignore format, crypto and
        // flags, and Codec's priority step runs only the first time.
        if (!configured) {
            super.configure(format, surface, crypto, flags);
            configured = true;
        } else if (surface != null && surface != this.surface) {
            mediaCodec.setOutputSurface(surface);
        }
        this.surface = surface;
    }

    @Override
    public void prepare() {
        // Before start this does nothing; afterwards it flushes the codec.
        if (started) {
            mediaCodec.flush();
        }
    }

    @Override
    public void start() {
        // Without a prior configure, start does nothing.
        if (configured && !started) {
            mediaCodec.start();
            started = true;
        }
    }

    public void reset() {
        // This only blocks reuse; the MediaCodec stays allocated until release.
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void release() {
        // Repeated calls release the MediaCodec once, but every call sets finished.
        if (!released) {
            mediaCodec.release();
            released = true;
        }
        finished = true;
    }
}
