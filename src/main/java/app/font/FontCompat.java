/*
 * Passes a tag and message to the Android error log.
 */
package app.font;

import android.util.Log;

public final class FontCompat
{
    private FontCompat()
    {
    }

    public static void logError(String tag, String message)
    {
        Log.e(tag, message);
    }
}
