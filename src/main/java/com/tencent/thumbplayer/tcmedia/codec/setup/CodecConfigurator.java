package com.tencent.thumbplayer.tcmedia.codec.setup;

import android.media.MediaFormat;

import com.tencent.thumbplayer.tcmedia.codec.decoder.CodecInfo;

public class CodecConfigurator {

    // A pooled video codec is configured for at least its first frame size so smaller formats can reuse it.
    public static void applyConfig(CodecInfo info, MediaFormat format) {
        if (!info.isVideo()) {
            return;
        }
        if (!format.containsKey(MediaFormat.KEY_MAX_WIDTH)) {
            format.setInteger(MediaFormat.KEY_MAX_WIDTH, info.width);
        }
        if (!format.containsKey(MediaFormat.KEY_MAX_HEIGHT)) {
            format.setInteger(MediaFormat.KEY_MAX_HEIGHT, info.height);
        }
    }

    public enum ConfigResult {
        SUPPORTED,
        RECONFIGURED,
        WARNING,
        NOT_REUSABLE
    }
}
