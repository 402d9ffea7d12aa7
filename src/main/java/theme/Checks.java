/*
 * Reads a boolean theme attribute. It returns the attribute's value only when it resolves to a
 * boolean type, and defaultValue otherwise, including when nothing resolves.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

public final class Checks {
    private Checks() {
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = checks.Checks.resolveAttr(context, attr);
        return value != null && value.type == TypedValue.TYPE_INT_BOOLEAN ? value.data != 0 : defaultValue;
    }
}
