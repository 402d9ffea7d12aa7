/*
 * Sends debug and error messages to android.util.Log, either under the fixed tag Checks, taken
 * from the class's simple name, or under a tag the caller supplies. Every member is static.
 */
package logging;

import android.util.Log;

public abstract class Checks {

    public static final String TAG = Checks.class.getSimpleName();

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logTagged(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logTaggedError(String tag, String message) {
        Log.e(tag, message);
    }
}
