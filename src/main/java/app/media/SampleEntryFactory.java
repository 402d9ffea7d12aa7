package app.media;

import androidx.media3.exoplayer.g0_2;

import apkmanager.stringen.v1.StringDecoder;

import app.plugins.PluginBridge;

import format.AbstractElement;
import format.Format;
import format.MimeTypeUtil;

import util.ByteArrays;
import util.ByteReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stream.AdtsReader;
import stream.AvcReader;
import stream.DolbyAudioReader;
import stream.DtsReader;
import stream.ElementaryStreamReader;
import stream.FormatListReader;
import stream.HevcReader;
import stream.LatmReader;
import stream.MetadataReader;
import stream.Mpeg2VideoReader;
import stream.Mpeg4VideoReader;
import stream.MpegAudioReader;
import stream.MpeghReader;
import stream.PayloadReader;
import stream.SectionPayloadReader;

public final class SampleEntryFactory {
    public final int flags;

    public final List configList;

    public SampleEntryFactory() {
        this.flags = 1;
        this.configList = Collections.singletonList(null);
    }

    public SampleEntryFactory(int i, List list) {
        this.flags = i;
        this.configList = list;
    }

    public SampleEntryFactory(ArrayList arrayList) {
        this.flags = 0;
        this.configList = arrayList;
    }

    // Returns null for unsupported stream types and for types disabled by the flags.
    public PayloadReader createSampleEntry(int i, g0_2 stsdDecoder) {
        String languageCode = (String) stsdDecoder.b;
        String readerTag = StringDecoder.decodeString("").intern();

        switch (i) {
            case 15: 
                if (hasFlag(2)) {
                    return null;
                }
                return new ElementaryStreamReader(new AdtsReader(languageCode, readerTag, stsdDecoder.b(), false));
            case 16: 
                return new ElementaryStreamReader(new Mpeg4VideoReader(new FormatListReader(parseConfigs(stsdDecoder), 1)));
            case 17: 
                if (hasFlag(2)) {
                    return null;
                }
                return new ElementaryStreamReader(new LatmReader(languageCode, stsdDecoder.b()));
            case 21: 
                return new ElementaryStreamReader(new MetadataReader());
            case 45: 
                return new ElementaryStreamReader(new MpeghReader());
            case 89: 
                return new ElementaryStreamReader(new MetadataReader((List) stsdDecoder.c));
            case 138: 
                return new ElementaryStreamReader(new DtsReader(languageCode, stsdDecoder.b(), 4096));
            case 139: 
                return new ElementaryStreamReader(new DtsReader(languageCode, stsdDecoder.b(), 5408));
            case 257: 
                return new SectionPayloadReader(new PluginBridge(StringDecoder.decodeString("").intern()));
            case 172: 
                return new ElementaryStreamReader(new DolbyAudioReader(stsdDecoder.b(), 1, languageCode, readerTag));
            case 27: 
                if (hasFlag(4)) {
                    return null;
                }
                return new ElementaryStreamReader(new AvcReader(new FormatListReader(parseConfigs(stsdDecoder), 0), hasFlag(1), hasFlag(8)));
            case 36: 
                return new ElementaryStreamReader(new HevcReader(new FormatListReader(parseConfigs(stsdDecoder), 0)));
            case 2: 
                return new ElementaryStreamReader(new Mpeg2VideoReader(new FormatListReader(parseConfigs(stsdDecoder), 1), readerTag));
            case 3: 
            case 4: 
                return new ElementaryStreamReader(new MpegAudioReader(languageCode, stsdDecoder.b(), readerTag));
            case 128: 
                return new ElementaryStreamReader(new Mpeg2VideoReader(new FormatListReader(parseConfigs(stsdDecoder), 1), readerTag));
            case 129: 
                return new ElementaryStreamReader(new DolbyAudioReader(stsdDecoder.b(), 0, languageCode, readerTag));
            case 130: 
                if (hasFlag(64)) {
                    return new ElementaryStreamReader(new DtsReader(languageCode, stsdDecoder.b(), 4096));
                }
                return null;
            case 134: 
                if (hasFlag(16)) {
                    return null;
                }
                return new SectionPayloadReader(new PluginBridge(StringDecoder.decodeString("").intern()));
            case 135: 
                return new ElementaryStreamReader(new DolbyAudioReader(stsdDecoder.b(), 0, languageCode, readerTag));
            case 136: 
                return new ElementaryStreamReader(new DtsReader(languageCode, stsdDecoder.b(), 4096));
            default:
                return null;
        }
    }

    public List parseConfigs(g0_2 stsdDecoder) {
        if (hasFlag(32)) {
            return this.configList;
        }
        ByteReader data = new ByteReader((byte[]) stsdDecoder.d);
        List initData = this.configList;
        while (data.bytesLeft() > 0) {
            int descriptorTag = data.readUnsignedByte();
            // the length byte is read before the position is taken
            int descriptorEnd = data.readUnsignedByte() + data.position;
            if (descriptorTag == 134) {
                initData = new ArrayList();
                int serviceCount = data.readUnsignedByte() & 31;
                for (int i = 0; i < serviceCount; i++) {
                    String language = data.readString(3, StandardCharsets.UTF_8);
                    int typeByte = data.readUnsignedByte();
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
                    if (hasChannelNumber) {
                        boolean optionSet = (optionByte & 64) != 0;
                        byte[] bytes = ByteArrays.DEFAULT_BYTES;
                        initBytes = Collections.singletonList(optionSet ? new byte[]{1} : new byte[]{0});
                    } else {
                        initBytes = null;
                    }
                    AbstractElement abstractElement = new AbstractElement();
                    abstractElement.mimeType = MimeTypeUtil.normalize(mimeType);
                    abstractElement.language = language;
                    abstractElement.channel = channel;
                    abstractElement.initializationData = initBytes;
                    initData.add(new Format(abstractElement));
                }
            }
            data.setPosition(descriptorEnd);
        }
        return initData;
    }

    public boolean hasFlag(int i) {
        return (i & this.flags) != 0;
    }
}
