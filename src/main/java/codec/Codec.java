/*
 * Declares one read from a Uri and MediaSource that may throw IOException.
 */
package codec;

import android.net.Uri;

import app.media2.MediaSource;

import java.io.IOException;

public interface Codec {
    Object readLine2(Uri uri, MediaSource source) throws IOException;
}
