/*
 * Maps a format's MIME type to a new metadata decoder of one of five kinds, and answers whether a
 * MIME type is one of five accepted constants. One shared instance is created at class load. The
 * renderer calls supportsFormat to rate a format and calls createDecoder once per stream and again
 * for each wrapped entry it can decode. Nothing is cached, so every createDecoder call builds a
 * fresh decoder.
 */
package app.subtitle.codec;

import album.compress.MiscHelpers;

import androidx.media3.common.Format;
import androidx.media3.extractor.metadata.MetadataDecoder;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTableDecoder;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;
import androidx.media3.extractor.metadata.icy.IcyDecoder;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder;

import apkmanager.stringen.v1.StringDecoder;


public final class SubtitleDecoderFactory {

    /**
     * Stateless shared instance, which the renderer uses instead of building its own.
     */
    public static final SubtitleDecoderFactory INSTANCE;

    static {
        INSTANCE = new SubtitleDecoderFactory();
    }

    /**
     * Dispatches with the usual string switch: the hashCode picks a branch and equals confirms the
     * match, so a different string with the same hash falls through to the exception. A null MIME
     * type, or any unmatched one, throws IllegalArgumentException whose message appends the MIME
     * type, null included, to a fixed prefix.
     */
    public final MetadataDecoder createDecoder(Format subtitleFormat) {
        String sampleMimeType = subtitleFormat.sampleMimeType;
        if (sampleMimeType != null) {
            String mimeType = sampleMimeType;
            switch (mimeType.hashCode()) {
                case -1354451219:
                    if (mimeType.equals(StringDecoder.decodeString("")
                                                 .intern())) {
                        return new AppInfoTableDecoder();
                    }
                    break;
                case -1348231605:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new IcyDecoder();
                    }
                    break;
                case -1248341703:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new Id3Decoder(null);
                    }
                    break;
                case 1154383568:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new EventMessageDecoder();
                    }
                    break;
                case 1652648887:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new SpliceInfoDecoder();
                    }
            }
        }

        throw new IllegalArgumentException(MiscHelpers.concat2(StringDecoder.decodeString("").intern(), sampleMimeType));
    }

    /**
     * True only when the MIME type equals one of five constants. equals is called on the constant,
     * so a null MIME type gives false instead of throwing.
     */
    public final boolean supportsFormat(Format format) {
        String sampleMimeType = format.sampleMimeType;
        if (StringDecoder.decodeString("")
            .intern().equals(sampleMimeType)
            || StringDecoder.decodeString("").intern().equals(sampleMimeType)
            || StringDecoder.decodeString("").intern().equals(sampleMimeType)
            || StringDecoder.decodeString("").intern().equals(sampleMimeType)
            || StringDecoder.decodeString("").intern().equals(sampleMimeType)) {
            return true;
        } else {
            return false;
        }
    }
}
