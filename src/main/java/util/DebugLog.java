/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package util;

import android.util.Log;

public final class DebugLog {

    private DebugLog() {}

    public static void print(String tag, String message) {
        Log.d(tag, message);
    }
}
