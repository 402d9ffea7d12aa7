/*
 * Counts an Activity as visible only if it is not finishing, has a window, and its decor view is
 * VISIBLE, so INVISIBLE and GONE both count as hidden.
 */
package com.vivo.push.util;

import android.app.Activity;
import android.view.View;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isVisible(Activity activity) {
        return !activity.isFinishing() && activity.getWindow() != null
                && activity.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }
}
