/*
 * Factories for H.262 and H.263 readers. Each call builds a new UserDataReader from the same
 * caption formats and container MIME type, so no two readers share one.
 */
package androidx.media3.extractor.ts;

import androidx.media3.common.Format;

import java.util.List;

public final class UserDataReaders {
    public static H262Reader h262Reader(List<Format> closedCaptionFormats, String containerMimeType) {
        return new H262Reader(new UserDataReader(closedCaptionFormats, containerMimeType), containerMimeType);
    }

    public static H263Reader h263Reader(List<Format> closedCaptionFormats, String containerMimeType) {
        return new H263Reader(new UserDataReader(closedCaptionFormats, containerMimeType), containerMimeType);
    }
}
