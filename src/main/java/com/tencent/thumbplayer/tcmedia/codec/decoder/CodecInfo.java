/*
 * Reads the MIME type and size from a MediaFormat once and caches the result per format object;
 * from returns the cached entry and recycle drops it.
 */
package com.tencent.thumbplayer.tcmedia.codec.decoder;

import android.media.MediaFormat;

import java.util.IdentityHashMap;
import java.util.Map;

// What a pooled codec must match to be reused: the format's MIME type and frame size.
public class CodecInfo {
    /**
     * Keyed by identity rather than equals, so two equal formats get separate entries. An entry
     * stays until recycle is called, and a format changed after its first from still yields the
     * values read then.
     */
    private static final Map<MediaFormat, CodecInfo> parsed = new IdentityHashMap<>();

    public final MediaFormat format;
    public final String mime;
    public final int width;
    public final int height;

    private CodecInfo(MediaFormat format) {
        this.format = format;
        // Missing keys fall back to an empty MIME type and a size of 0, so such a format never
        // counts as video.
        this.mime = format.containsKey(MediaFormat.KEY_MIME) ? format.getString(MediaFormat.KEY_MIME) : "";
        this.width = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
        this.height = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
    }

    public static synchronized CodecInfo from(MediaFormat format) {
        CodecInfo info = parsed.get(format);
        if (info == null) {
            info = new CodecInfo(format);
            parsed.put(format, info);
        }
        return info;
    }

    public static synchronized void recycle(MediaFormat format) {
        parsed.remove(format);
    }

    public boolean isVideo() {
        return mime.startsWith("video/");
    }
}
