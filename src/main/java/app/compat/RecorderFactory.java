/*
 * Creates a MediaRecorder through its Context constructor, which exists only from API 31.
 */
package app.compat;

import android.content.Context;
import android.media.MediaRecorder;

public final class RecorderFactory {
    private RecorderFactory() {
    }

    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}
