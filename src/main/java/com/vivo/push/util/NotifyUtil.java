/*
 * Reports whether notifications are allowed for this app. It returns 0 when PushEnvironmentChecker
 * allows them and the code 2104 otherwise.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.restructure.settings.PushEnvironmentChecker;

public final class NotifyUtil {
    private NotifyUtil() {
    }

    public static int checkNotificationBarSwitch(Context context) {
        return new PushEnvironmentChecker().isNotificationAllowed(context) ? 0 : 2104;
    }
}
