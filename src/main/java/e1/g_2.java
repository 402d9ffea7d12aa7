package e1;

import android.util.Log;

public abstract class g_2 {
    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
