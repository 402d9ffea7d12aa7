/*
 * Builds two lookup tables, filled once when the class loads, that turn an enum constant's ordinal
 * into a small case number. RecordState maps to 1 to 3 and AudioCodec maps to 1 to 6, so a switch
 * can index a table with ordinal() and branch on the number.
 */
package app.audio;

import app.record.AudioCodec;
import app.record.RecordState;

public abstract class ActionCodecSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] states = new int[RecordState.values().length];
        // Each store has its own try, so a constant absent at run time skips only its entry via
        // NoSuchFieldError and leaves that slot 0.
        try {
            states[RecordState.PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[RecordState.RECORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[RecordState.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = states;
        // AudioCodec constants not listed here, such as Flac, Pcm16bits and Wav, keep 0.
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
            codecs[AudioCodec.Opus.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = codecs;
    }
}
