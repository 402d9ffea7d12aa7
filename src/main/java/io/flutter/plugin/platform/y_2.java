package io.flutter.plugin.platform;

import android.app.Notification;

import apkmanager.stringen.v1.StringDecoder;

public abstract class y_2 {

    public static void y(Notification.Builder builder) {
        builder.setChannelId(StringDecoder.decodeString("").intern());
    }
}
