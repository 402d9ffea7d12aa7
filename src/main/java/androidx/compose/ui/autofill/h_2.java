package androidx.compose.ui.autofill;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public final class h_2 {
    private h_2() {
    }

    public static Bitmap b(MediaMetadataRetriever retriever, long timeUs, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST, width, height);
    }
}
