/*
 * Logs an int at debug level under this class's simple name, and turns an MP4 box type int into
 * its string through Mp4Box.
 */
package util;

import android.util.Log;

import androidx.media3.container.Mp4Box;

public final class ByteFormat {

    private ByteFormat() {}

    public static void log(int value) {
        Log.d(ByteFormat.class.getSimpleName(), String.valueOf(value));
    }

    public static String format(int type) {
        return Mp4Box.getBoxTypeString(type);
    }
}
