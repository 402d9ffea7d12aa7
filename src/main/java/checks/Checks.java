/*
 * Static precondition checks that throw unchecked exceptions without a message, theme attribute
 * lookup, and debug logging tagged with the simple class name.
 */
package checks;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

public final class Checks {
    private Checks() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static TypedValue resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Resolves references to the final value and returns null when the theme lacks the
        // attribute.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    public static TypedValue resolveAttrForClass(int attr, String className, Context context) {
        TypedValue value = resolveAttr(context, attr);
        if (value == null) {
            // The class name becomes the exception message to identify the caller.
            throw new IllegalArgumentException(className);
        }
        return value;
    }

    public static void logDebug(String message) {
        Log.d(Checks.class.getSimpleName(), message);
    }
}
