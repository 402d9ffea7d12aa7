/*
 * Wraps the private "com.vivo.push" SharedPreferences file. Each getInstance call builds a new
 * wrapper, and clear erases every key through apply.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushPrefs {
    private final SharedPreferences preferences;

    private PushPrefs(Context context) {
        preferences = context.getSharedPreferences("com.vivo.push", Context.MODE_PRIVATE);
    }

    public static PushPrefs getInstance(Context context) {
        return new PushPrefs(context);
    }

    public final void clear() {
        preferences.edit().clear().apply();
    }
}
