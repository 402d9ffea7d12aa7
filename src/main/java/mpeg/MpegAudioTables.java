/*
 * Constant lookup tables for MPEG audio. LAYER_STRINGS lists the MIME types for layers 1, 2 and 3
 * in that order, and SAMPLE_RATES holds three rates. There are five bitrate tables, named by
 * version and layer, and each holds 14 values in rising order.
 */
package mpeg;

import androidx.media3.common.MimeTypes;

public final class MpegAudioTables {
    public static final String[] LAYER_STRINGS = {MimeTypes.AUDIO_MPEG_L1, MimeTypes.AUDIO_MPEG_L2, MimeTypes.AUDIO_MPEG};
    public static final int[] SAMPLE_RATES = {44100, 48000, 32000};
    /**
     * The entries step by 32000, so zero-based position k holds 32000 × (k + 1); position 4 gives
     * 160000.
     */
    public static final int[] BITRATES_V1_LAYER1 = {
        32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000
    };
    public static final int[] BITRATES_V2_LAYER1 = {
        32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000
    };
    public static final int[] BITRATES_V1_LAYER2 = {
        32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000
    };
    public static final int[] BITRATES_V1_LAYER3 = {
        32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000
    };
    public static final int[] BITRATES_V2_LAYER2 = {
        8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000
    };

    private MpegAudioTables() {
    }
}
