/*
 * Forwards configure, start and release to a single MediaCodec, and subclasses decide reuse
 * through checkSupport and may override each lifecycle step. A priority set beforehand is written
 * into the format at configure time.
 */
package com.tencent.thumbplayer.tcmedia.codec.decoder;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.thumbplayer.tcmedia.codec.setup.CodecConfigurator.ConfigResult;

// A decoder handed out by CodecManager, over one platform MediaCodec.
public abstract class Codec {
    protected final MediaCodec mediaCodec;
    /**
     * The value -1 means unset, and configure then leaves KEY_PRIORITY out of the format.
     */
    private int priority = -1;

    protected Codec(MediaCodec mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        // setPriority only takes effect if called before configure, and the caller's MediaFormat
        // is modified in place.
        if (priority >= 0) {
            format.setInteger(MediaFormat.KEY_PRIORITY, priority);
        }
        mediaCodec.configure(format, surface, crypto, flags);
    }

    public abstract ConfigResult checkSupport(CodecInfo info);

    public void prepare() {
    }

    public void start() {
        mediaCodec.start();
    }

    public void release() {
        mediaCodec.release();
    }
}
