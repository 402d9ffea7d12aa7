package util;

import android.util.Log;

public final class ByteFormat {

    private ByteFormat() {}

    public static void log(int value) {
        Log.d(ByteFormat.class.getSimpleName(), String.valueOf(value));
    }
}
