/*
 * Debug logging under the tag Checks or a caller-supplied tag.
 */
package app.logging;

import android.util.Log;

public abstract class Checks {

    public static void logMessage(String message) {
        Log.d(Checks.class.getSimpleName(), message);
    }

    public static void logTagged(String tag, String message) {
        Log.d(tag, message);
    }
}
