/*
 * Builds one table, filled once when the class loads, that maps each AudioCodec ordinal to a case
 * number from 1 to 9 in the listed order, AacLc 1 through Wav 9. A switch can index it with
 * ordinal(). A constant missing at run time raises NoSuchFieldError, which is caught so only that
 * slot stays 0.
 */
package app.audio;

import app.record.AudioCodec;

public abstract class CodecSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values(), so every ordinal is a valid index even for unlisted constants.
        int[] codecs = new int[AudioCodec.values().length];
        try {
            codecs[AudioCodec.AacLc.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.AacEld.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.AacHe.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.AmrNb.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.AmrWb.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.Flac.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.Pcm16bits.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.Opus.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            codecs[AudioCodec.Wav.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = codecs;
    }
}
