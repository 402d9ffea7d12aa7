/*
 * Debug logging under the tag Checks, plus a static enabled flag.
 */
package app.debug;

import android.util.Log;

public abstract class Checks {

    public static boolean enabled;

    public static void log(String message) {
        Log.d(Checks.class.getSimpleName(), message);
    }
}
