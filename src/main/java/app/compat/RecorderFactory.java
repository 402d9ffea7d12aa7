package app.compat;

import android.content.Context;
import android.media.MediaRecorder;

public abstract class RecorderFactory {
    public static MediaRecorder create(final Context context) {
        return new MediaRecorder(context);
    }
}
