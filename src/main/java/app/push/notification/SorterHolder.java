/*
 * Builds the one shared NotificationSorter at class load with empty messages and messageIds lists,
 * which sortNotifications clears and fills on each call.
 */
package app.push.notification;

import java.util.ArrayList;

public abstract class SorterHolder {
    public static final NotificationSorter sorter;

    static {
        NotificationSorter instance = new NotificationSorter();
        instance.messages = new ArrayList<>();
        instance.messageIds = new ArrayList<>();
        sorter = instance;
    }
}
