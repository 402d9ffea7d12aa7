/*
 * Writes a message to Logcat at warning level under the caller's tag.
 */
package e1;

import android.util.Log;

public abstract class WarningLogger {
    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
