package com.tencent.thumbplayer.tcmedia.codec.decoder;

import android.media.MediaCodec;

/**
 * The MediaTask that wrap creates for video formats; it adds nothing to MediaTask.
 */
public class VideoCodec extends MediaTask {

    VideoCodec(MediaCodec mediaCodec, String mime, CodecInfo info) {
        super(mediaCodec, mime, info);
    }
}
