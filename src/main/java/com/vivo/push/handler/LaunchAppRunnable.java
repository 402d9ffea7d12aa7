/*
 * Runnable that starts the current app's own launch activity and copies a parameter map into the
 * intent as string extras through SkipTypeHandler.withExtras.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.PushLogger;

import java.util.Map;

/**
 * 启动应用的主界面，并带上跳转参数
 */
final class LaunchAppRunnable implements Runnable {
    final SkipTypeHandler owner;
    final Context context;
    final Map params;

    public LaunchAppRunnable(SkipTypeHandler paramSkipTypeHandler, Context paramContext,
                             Map paramMap) {
        this.owner = paramSkipTypeHandler;
        this.context = paramContext;
        this.params = paramMap;
    }

    @Override
    public final void run() {
        // The launch intent is looked up for the context's own package, so only this app can be
        // opened; it is null when the package has no launcher activity.
        Intent localIntent1 = this.context.getPackageManager()
                .getLaunchIntentForPackage(this.context.getPackageName());
        if (null != localIntent1) {
            localIntent1.setFlags(268435456);
            SkipTypeHandler.withExtras(
                    localIntent1, this.params);
            this.context.startActivity(localIntent1);
            return;
        }
        // With no launch intent, nothing is started and only an error is logged.
        PushLogger.error(StringDecoder._se_v1("")
                .intern(),
                StringDecoder._se_v1("")
                        .intern());
    }
}
