package com.tencent.thumbplayer.tcmedia.codec.decoder;

import android.media.MediaCodec;

/**
 * The MediaTask that wrap creates for non-video formats; it adds nothing to MediaTask.
 */
public class AudioCodec extends MediaTask {

    AudioCodec(MediaCodec mediaCodec, String mime, CodecInfo info) {
        super(mediaCodec, mime, info);
    }
}
