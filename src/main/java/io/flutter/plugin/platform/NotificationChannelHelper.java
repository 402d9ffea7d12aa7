/*
 * Gives a notification builder the interned string that StringDecoder returns as its channel id.
 */
package io.flutter.plugin.platform;

import android.app.Notification;

import apkmanager.stringen.v1.StringDecoder;

public abstract class NotificationChannelHelper {

    public static void setChannelId(Notification.Builder builder) {
        builder.setChannelId(StringDecoder.decodeString("").intern());
    }
}
