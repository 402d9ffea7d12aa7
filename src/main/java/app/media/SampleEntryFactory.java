/*
 * Builds media3 transport-stream payload readers, one per elementary stream type, with bit flags
 * turning some readers off and one on. createSampleEntry switches on the stream type and wraps
 * each elementary reader in a PesReader or SectionReader. For video and user-data readers it calls
 * parseConfigs for the caption formats. parseConfigs either returns the fixed list or scans the ES
 * descriptor bytes for tag 134 descriptors, building one Format per service they list. hasFlag
 * tests bits of the flags, which are set once in the constructor.
 */
package app.media;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import apkmanager.stringen.v1.StringDecoder;


import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.media3.extractor.ts.Ac3Reader;
import androidx.media3.extractor.ts.Ac4Reader;
import androidx.media3.extractor.ts.AdtsReader;
import androidx.media3.extractor.ts.DtsReader;
import androidx.media3.extractor.ts.DvbSubtitleReader;
import androidx.media3.extractor.ts.H264Reader;
import androidx.media3.extractor.ts.H265Reader;
import androidx.media3.extractor.ts.Id3Reader;
import androidx.media3.extractor.ts.LatmReader;
import androidx.media3.extractor.ts.MpegAudioReader;
import androidx.media3.extractor.ts.MpeghReader;
import androidx.media3.extractor.ts.PassthroughSectionPayloadReader;
import androidx.media3.extractor.ts.PesReader;
import androidx.media3.extractor.ts.SectionReader;
import androidx.media3.extractor.ts.SeiReader;
import androidx.media3.extractor.ts.TsPayloadReader;
import androidx.media3.extractor.ts.UserDataReaders;

public final class SampleEntryFactory {
    /**
     * Bits read by hasFlag. 2 drops the ADTS and LATM readers (15, 17), 4 drops H264 (27), 16
     * drops section type 134, and 64 enables stream type 130. 32 makes parseConfigs skip
     * descriptor parsing, and 1 and 8 are passed to H264Reader.
     */
    public final int flags;

    /**
     * Caption formats used when descriptors are not parsed or hold no tag 134 descriptor;
     * parseConfigs returns this same list object in those cases.
     */
    public final List configList;

    /**
     * Default flags 1 keep every reader enabled except type 130, and the list holds a single null
     * element.
     */
    public SampleEntryFactory() {
        this.flags = 1;
        this.configList = Collections.singletonList(null);
    }

    public SampleEntryFactory(int i, List list) {
        this.flags = i;
        this.configList = list;
    }

    /**
     * Flags 0 disable no reader, leave type 130 without a reader and let parseConfigs read
     * descriptors.
     */
    public SampleEntryFactory(ArrayList arrayList) {
        this.flags = 0;
        this.configList = arrayList;
    }

    // Returns null for unsupported stream types and for types disabled by the flags.
    public TsPayloadReader createSampleEntry(int i, TsPayloadReader.EsInfo stsdDecoder) {
        // Language and role flags from the ES info feed the audio readers; readerTag is passed as
        // the last argument to every reader built here.
        String languageCode = stsdDecoder.language;
        String readerTag = StringDecoder.decodeString("").intern();

        // Example: i = 27 with flags 1 builds an H264Reader whose first boolean is true and second
        // is false, because hasFlag(1) is true and hasFlag(8) is false.
        switch (i) {
            case 15: 
                if (hasFlag(2)) {
                    return null;
                }
                return new PesReader(new AdtsReader(false, languageCode, stsdDecoder.getRoleFlags(), readerTag));
            case 16: 
                return new PesReader(UserDataReaders.h263Reader(parseConfigs(stsdDecoder), readerTag));
            case 17: 
                if (hasFlag(2)) {
                    return null;
                }
                return new PesReader(new LatmReader(languageCode, stsdDecoder.getRoleFlags(), readerTag));
            case 21: 
                return new PesReader(new Id3Reader(readerTag));
            case 45: 
                return new PesReader(new MpeghReader(readerTag));
            case 89: 
                return new PesReader(new DvbSubtitleReader(stsdDecoder.dvbSubtitleInfos, readerTag));
            case 138: 
                return new PesReader(new DtsReader(languageCode, stsdDecoder.getRoleFlags(), 4096, readerTag));
            case 139: 
                // Same reader as types 138 and 136 but with 5408 passed instead of 4096.
                return new PesReader(new DtsReader(languageCode, stsdDecoder.getRoleFlags(), 5408, readerTag));
            case 257: 
                // Like type 134 this builds a SectionReader rather than a PesReader, but with no
                // flag check.
                return new SectionReader(new PassthroughSectionPayloadReader(StringDecoder.decodeString("").intern(), readerTag));
            case 172: 
                return new PesReader(new Ac4Reader(languageCode, stsdDecoder.getRoleFlags(), readerTag));
            case 27: 
                if (hasFlag(4)) {
                    return null;
                }
                return new PesReader(new H264Reader(new SeiReader(parseConfigs(stsdDecoder), readerTag), hasFlag(1), hasFlag(8), readerTag));
            case 36: 
                return new PesReader(new H265Reader(new SeiReader(parseConfigs(stsdDecoder), readerTag), readerTag));
            case 2: 
                return new PesReader(UserDataReaders.h262Reader(parseConfigs(stsdDecoder), readerTag));
            case 3: 
            case 4: 
                return new PesReader(new MpegAudioReader(languageCode, stsdDecoder.getRoleFlags(), readerTag));
            case 128: 
                // Same reader as type 2.
                return new PesReader(UserDataReaders.h262Reader(parseConfigs(stsdDecoder), readerTag));
            case 129: 
                return new PesReader(new Ac3Reader(languageCode, stsdDecoder.getRoleFlags(), readerTag));
            case 130: 
                // Unlike the other checks this bit enables a reader: without bit 64 the type gets
                // null.
                if (hasFlag(64)) {
                    return new PesReader(new DtsReader(languageCode, stsdDecoder.getRoleFlags(), 4096, readerTag));
                }
                return null;
            case 134: 
                if (hasFlag(16)) {
                    return null;
                }
                return new SectionReader(new PassthroughSectionPayloadReader(StringDecoder.decodeString("").intern(), readerTag));
            case 135: 
                return new PesReader(new Ac3Reader(languageCode, stsdDecoder.getRoleFlags(), readerTag));
            case 136: 
                return new PesReader(new DtsReader(languageCode, stsdDecoder.getRoleFlags(), 4096, readerTag));
            default:
                // Unknown stream types get no reader.
                return null;
        }
    }

    /**
     * Gives the caption formats handed to the SEI and user-data readers.
     */
    public List parseConfigs(TsPayloadReader.EsInfo stsdDecoder) {
        // With bit 32 the fixed list is used even when descriptors are present.
        if (hasFlag(32)) {
            return this.configList;
        }
        // Descriptors are laid out as a tag byte, a length byte, then that many body bytes, and
        // the loop walks them one at a time.
        ParsableByteArray data = new ParsableByteArray(stsdDecoder.descriptorBytes);
        // Starts as the fixed list, so that list is returned when no tag 134 descriptor appears.
        List initData = this.configList;
        while (data.bytesLeft() > 0) {
            int descriptorTag = data.readUnsignedByte();
            // the length byte is read before the position is taken
            int descriptorEnd = data.readUnsignedByte() + data.getPosition();
            // Each tag 134 descriptor replaces the result with a fresh list, so if several appear
            // only the last one's formats are returned.
            if (descriptorTag == 134) {
                initData = new ArrayList();
                // The low five bits give the service count, at most 31; e.g. byte 0xE2 gives 2.
                int serviceCount = data.readUnsignedByte() & 31;
                for (int i = 0; i < serviceCount; i++) {
                    // Each service entry is six bytes: a 3-byte language, a type byte, an option
                    // byte and one skipped byte.
                    String language = data.readString(3, StandardCharsets.UTF_8);
                    int typeByte = data.readUnsignedByte();
                    // The high bit picks one of two MIME types. When it is set, the low six bits
                    // are the channel, e.g. 0x85 gives channel 5; otherwise the channel is 1.
                    boolean hasChannelNumber = (typeByte & 128) != 0;
                    String mimeType;
                    int channel;
                    if (hasChannelNumber) {
                        channel = typeByte & 63;
                        mimeType = StringDecoder.decodeString("").intern();
                    } else {
                        mimeType = StringDecoder.decodeString("").intern();
                        channel = 1;
                    }
                    byte optionByte = (byte) data.readUnsignedByte();
                    data.skipBytes(1);
                    List initBytes;
                    // Only services with the high type bit get initialization data: one byte 1 if
                    // bit 6 of the option byte is set, else 0.
                    if (hasChannelNumber) {
                        boolean optionSet = (optionByte & 64) != 0;
                        byte[] bytes = Util.EMPTY_BYTE_ARRAY;
                        initBytes = Collections.singletonList(optionSet ? new byte[]{1} : new byte[]{0});
                    } else {
                        initBytes = null;
                    }
                    Format.Builder abstractElement = new Format.Builder();
                    abstractElement.setSampleMimeType(MimeTypes.normalizeMimeType(mimeType));
                    abstractElement.setLanguage(language);
                    abstractElement.setAccessibilityChannel(channel);
                    abstractElement.setInitializationData(initBytes);
                    // Appends to the fresh list made for this descriptor, never to the fixed list.
                    initData.add(abstractElement.build());
                }
            }
            // Jumping to the end found from the length byte keeps the loop aligned for unknown
            // tags and for body bytes not read above.
            data.setPosition(descriptorEnd);
        }
        return initData;
    }

    /**
     * True when any bit of the mask is set; e.g. flags 1 gives hasFlag(1) true and hasFlag(2)
     * false.
     */
    public boolean hasFlag(int i) {
        return (i & this.flags) != 0;
    }
}
