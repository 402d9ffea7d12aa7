/*
 * A Codec subclass whose checkSupport answers NOT_REUSABLE for every CodecInfo, so configure,
 * start and release stay Codec's direct forwards to MediaCodec.
 */
package com.tencent.thumbplayer.tcmedia.codec.decoder;

import android.media.MediaCodec;

import com.tencent.thumbplayer.tcmedia.codec.setup.CodecConfigurator.ConfigResult;

// A codec outside the pools: never reused.
public class PlatformCodec extends Codec {

    public PlatformCodec(MediaCodec mediaCodec) {
        super(mediaCodec);
    }

    @Override
    public ConfigResult checkSupport(CodecInfo info) {
        return ConfigResult.NOT_REUSABLE;
    }
}
