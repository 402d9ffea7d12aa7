package app.subtitle.codec;

import Q1.b_2;

import T1.a_2;

import U1.i_2;

import W1.c_2;

import apkmanager.stringen.v1.StringDecoder;

import d1.Format;

import r0.ErrorReporter;

public final class SubtitleDecoderFactory {

    public static final SubtitleDecoderFactory INSTANCE;

    static {
        INSTANCE = new SubtitleDecoderFactory();
    }

    public final android.support.v4.media.a_2 createDecoder(Format subtitleFormat) {
        String sampleMimeType = subtitleFormat.n;
        if (sampleMimeType != null) {
            String mimeType = sampleMimeType;
            switch (mimeType.hashCode()) {
                case -1354451219:
                    if (mimeType.equals(StringDecoder.decodeString("")
                                                 .intern())) {
                        return new b_2(0);
                    }
                    break;
                case -1348231605:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new a_2();
                    }
                    break;
                case -1248341703:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new i_2(null);
                    }
                    break;
                case 1154383568:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new b_2(1);
                    }
                    break;
                case 1652648887:
                    if (mimeType.equals(StringDecoder.decodeString("").intern())) {
                        return new c_2();
                    }
            }
        }

        throw new IllegalArgumentException(ErrorReporter.concat(StringDecoder.decodeString("").intern(), sampleMimeType));
    }

    public final boolean supportsFormat(Format format) {
        String sampleMimeType = format.n;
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
