/*
 * Trims a MIME type and lower-cases it with US locale rules; null passes through unchanged.
 */
package format;

import java.util.Locale;

public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    public static String normalize(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.US);
    }
}
