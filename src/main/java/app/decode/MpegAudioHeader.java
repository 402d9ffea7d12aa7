/*
 * Decodes one 32-bit MPEG audio frame header into public fields. parseHeader returns false before
 * writing any field when the sync, version, layer, bitrate index or sample-rate index is invalid.
 * On success it fills version, sampleRate, sampleRateName, samplesPerFrame, bitrateKbps, frameSize
 * and channels from the bit fields and MpegAudioTables.
 */
package app.decode;

import mpeg.MpegAudioTables;

public final class MpegAudioHeader {
    public int bitrateKbps;
    public int channels;
    public int frameSize;
    public int samplesPerFrame;
    public int sampleRate;
    public String sampleRateName;
    public int version;
    public int width;
    public int height;
    public int outputWidth;
    public int outputHeight;
    public int rotation;

    public final boolean parseHeader(int header) {
        // The top 11 bits form the frame sync
        if ((header & (((1 << 11) - 1) << 21)) != (((1 << 11) - 1) << 21)) {
            return false;
        }
        // Version bits 19-20: value 1 is reserved and rejected, 3 is MPEG-1, 2 is MPEG-2 and 0 is
        // MPEG-2.5.
        int version = (header >>> 19) & 3;
        if (version == 1) {
            return false;
        }
        // Layer bits 17-18 count down: 3 is Layer I, 2 is Layer II, 1 is Layer III, and 0 is
        // reserved.
        int layer = (header >>> 17) & 3;
        if (layer == 0) {
            return false;
        }
        // Indices 0 and 15 are rejected, so the bitrate tables below are read at bitrateIndex - 1,
        // covering positions 0 to 13.
        int bitrateIndex = (header >>> 12) & 15;
        if (bitrateIndex == 0 || bitrateIndex == 15) {
            return false;
        }
        int sampleRateIndex = (header >>> 10) & 3;
        if (sampleRateIndex == 3) {
            return false;
        }
        this.version = version;
        this.sampleRateName = MpegAudioTables.LAYER_STRINGS[3 - layer];
        this.sampleRate = MpegAudioTables.SAMPLE_RATES[sampleRateIndex];
        // The table rate is halved for version 2 and quartered for version 0, as MPEG-2 and
        // MPEG-2.5 require.
        if (version == 2) {
            this.sampleRate /= 2;
        } else if (version == 0) {
            this.sampleRate /= 4;
        }
        int padding = (header >>> 9) & 1;
        if (layer != 1 && layer != 2 && layer != 3) {
            throw new IllegalArgumentException();
        }
        // Layer I (3) gives 384 samples and Layer II (2) gives 1152. Layer III (1) gives 1152 for
        // MPEG-1 but 576 for the other versions.
        this.samplesPerFrame = layer != 1 ? layer != 2 ? layer != 3 ? 1152 : 384 : 1152 : version == 3 ? 1152 : 576;
        if (layer == 3) {
            int bitrate = this.version == 3 ? MpegAudioTables.BITRATES_V1_LAYER1[bitrateIndex - 1] : MpegAudioTables.BITRATES_V2_LAYER1[bitrateIndex - 1];
            this.bitrateKbps = bitrate;
            this.frameSize = ((((bitrate * 12) / this.sampleRate) + padding) * 4);
        } else if (this.version == 3) {
            int bitrate = layer == 2 ? MpegAudioTables.BITRATES_V1_LAYER2[bitrateIndex - 1] : MpegAudioTables.BITRATES_V1_LAYER3[bitrateIndex - 1];
            this.bitrateKbps = bitrate;
            this.frameSize = ((bitrate * 144) / this.sampleRate) + padding;
        } else {
            int bitrate = MpegAudioTables.BITRATES_V2_LAYER2[bitrateIndex - 1];
            this.bitrateKbps = bitrate;
            this.frameSize = (((layer == 1 ? 72 : 144) * bitrate) / this.sampleRate) + padding;
        }
        // Channel mode bits 6-7: value 3 is single channel, and every other mode counts as two.
        this.channels = ((header >> 6) & 3) == 3 ? 1 : 2;
        return true;
    }
}
