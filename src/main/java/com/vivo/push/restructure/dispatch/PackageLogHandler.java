/*
 * Initializes PushManager with the application context, then logs the message content alongside
 * this app's package name; it makes no checks and always returns 0.
 */
package com.vivo.push.restructure.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.util.PushLogger;

/**
 * 消息分发回流任务，使用指定包名来输出日志
 */
final class PackageLogHandler extends ChainedTask<IntentMessage> {

    public PackageLogHandler(IntentMessage input, ResultDispatcher successor) {
        super(StringDecoder._se_v1("").intern(), input, successor);
    }

    @Override
    public final int execute(IntentMessage input) {
        Context appContext = ConfigManager.getInstance().getContext();

        // Initialization runs on every execute, before the content is read.
        PushManager.getInstance().init(appContext);

        String content = input.getContent();

        // The line is a decoded prefix, the package name, a decoded separator and then the raw
        // content.
        String message = new StringBuilder(StringDecoder._se_v1("").intern())
                .append(appContext.getPackageName())
                .append(StringDecoder._se_v1("").intern())
                .append(content).toString();
        PushLogger.info(StringDecoder._se_v1("").intern(), message);

        return 0;
    }
}
