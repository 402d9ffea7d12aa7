/*
 * Cancels this app's notifications through NotificationManager, either all at once or one by id.
 * If the manager is missing, both calls do nothing.
 */
package com.vivo.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

public final class NotifyAdapterUtil {
    private NotifyAdapterUtil() {
    }

    public static void cancelNotify(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public static boolean repealNotifyById(Context context, long notifyId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return false;
        }
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            // The id is narrowed to int, so only its low 32 bits count: 4294967297 matches id 1.
            // True means a matching active notification was found and cancelled.
            if (notification.getId() == (int) notifyId) {
                manager.cancel((int) notifyId);
                return true;
            }
        }
        return false;
    }
}
