/*
 * Queries the device for the push service packages and for whether notifications are allowed.
 */
package com.vivo.push.restructure.settings;

import android.content.Context;

import java.util.List;

public interface PushEnvironment {
    List<String> getPushServicePackages(Context context);

    boolean isNotificationAllowed(Context context);
}
