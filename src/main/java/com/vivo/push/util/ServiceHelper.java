/*
 * Starts the push service for the stored context by sending an ACTION_PUSH_SERVICE intent through
 * PushLauncher. Any exception is logged rather than thrown.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.starter.PushLauncher;

public final class ServiceHelper {
    private final Context context;

    public ServiceHelper(Context aContext) {
        context = aContext;
    }

    public final void start() {
        try {
            PushLauncher.startServiceSafely(context, new Intent(PackageUtils.ACTION_PUSH_SERVICE));
        } catch (Exception e) {
            PushLogger.error("ServiceHelper: ", e);
        }
    }
}
