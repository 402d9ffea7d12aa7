package app.logging;

import android.util.Log;

public abstract class Checks {

    public static void logTagged(String tag, String message) {
        Log.d(tag, message);
    }
}
