/*
 * Sends push commands and toggle requests to another package's push service, and falls back to a
 * broadcast when the service cannot be started. sendRequest and sendMessage each build an explicit
 * Intent for the target package and hand it to startServiceSafely. sendRequest first checks that
 * the target has a push service or a matching broadcast receiver. sendMessage first tries a
 * PushChannel and uses the Intent only if the channel is unavailable or its send fails.
 */
package com.vivo.push.starter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.ToggleMessage;
import com.vivo.push.MessageBundle;
import com.vivo.push.crypto.PushConfig2;
import com.vivo.push.PushChannel;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.ParamUtils;
import com.vivo.push.util.PushLogger;
import com.vivo.push.PushCommand;

import java.util.List;

/**
 * SDK对外提供的统一拉起push服务入口
 */
public final class PushLauncher {

    /**
     * 拉起SDK服务
     *
     * @param context 当前应用的上下文
     * @param intent  拉起服务的意图
     * @throws Exception context为空时抛出
     */
    public static void startServiceSafely(Context context, Intent intent) throws Exception {
        String str = StringDecoder._se_v1("").intern();
        // A null context is logged and rethrown, so callers such as sendRequest and sendMessage
        // end up in their own catch blocks and only log the failure.
        if (context == null) {
            PushLogger.info(str, StringDecoder._se_v1("").intern());
            throw new Exception(StringDecoder._se_v1("").intern());
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            PushLogger.error(str, StringDecoder._se_v1("").intern(), e);
            // 如果强拉服务失败了，尝试一下广播拉取
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 通知系统推送服务，操作推送相关的开关
     *
     * @param context   当前应用的上下文
     * @param message   标准的推送开关命令
     * @param targetPkg 目标应用的包名
     */
    public static void sendRequest(Context context, ToggleMessage message, String targetPkg) {
        String str = StringDecoder._se_v1("").intern();
        try {
            // This one result chooses both the action and the target class below, so the service
            // path and the receiver path never mix.
            boolean hasPushService = PackageUtils.hasPushService(context, targetPkg);
            String flag;
            if (hasPushService) {
                flag = StringDecoder._se_v1("").intern();
            } else {
                flag = StringDecoder._se_v1("").intern();
            }
            // The empty-package check comes after the flag is chosen, but the throw is caught at
            // the end of this method, so an empty target only produces a report and a log entry.
            if (TextUtils.isEmpty(targetPkg)) {
                PushLogger.report(context, str);
                throw new Exception(str);
            }
            // The request is sent only when the target has the push service or a receiver for the
            // chosen action; otherwise the method returns silently.
            if (hasPushService || hasBroadcastReceiver(context, flag, targetPkg)) {
                // Messages without a package name are stamped with the caller's own package.
                if (TextUtils.isEmpty(message.getPackageName())) {
                    message.setPackageName(context.getPackageName());
                }

                Intent intent = new Intent();
                // 1024 * 1024 evaluates to 1048576 and is passed to setFlags as is.
                intent.setFlags(1024 * 1024);
                // No action is set when the flag is empty, so the intent then relies only on
                // package and class.
                if (!TextUtils.isEmpty(flag)) {
                    intent.setAction(flag);
                }
                intent.setPackage(targetPkg);
                intent.setClassName(targetPkg,
                        hasPushService ? StringDecoder._se_v1("").intern()
                                : StringDecoder._se_v1("").intern());
                message.writeToIntent(intent);

                intent.putExtra(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());
                intent.putExtra(StringDecoder._se_v1("").intern(),
                        PushConfig2.getInstance().getStore(context).get(
                                StringDecoder._se_v1("").intern()));
                // Every entry of the config store is formatted into a single string extra, in
                // addition to the single value read just above.
                String params = ParamUtils.format(PushConfig2.getInstance().getStore(context).getAll());
                intent.putExtra(StringDecoder._se_v1("").intern(),
                        params);

                startServiceSafely(context, intent);
            }
        } catch (Exception e) {
            PushLogger.error(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e);
        }
    }

    /**
     * 统一发送Command的方法
     *
     * @param context       当前应用的上下文
     * @param targetPackage 目标应用的包名
     * @param command       推送命令
     */
    public static void sendMessage(Context context,
                                   String targetPackage,
                                   PushCommand command) {
        // The same flag selects both the channel name and the fallback service class, so the two
        // paths address the same kind of service.
        boolean cosMv = command.isCosMv();
        PushChannel channel = PushChannel.of(context,
                cosMv ? StringDecoder._se_v1("").intern()
                        : StringDecoder._se_v1("").intern());
        boolean isSupported = channel.isAvailable();

        if (TextUtils.isEmpty(command.getPackageName())) {
            command.setPackageName(context.getPackageName());
        }

        String tag = StringDecoder._se_v1("").intern();
        // The channel path is used only when the channel is available and the caller is not the
        // one fixed package; the command keeps the package name set just above.
        if (isSupported && !StringDecoder._se_v1("").intern().equals(context.getPackageName())) {
            MessageBundle bundle = new MessageBundle(command.getPackageName(), targetPackage, new Bundle());
            command.fillBundle(bundle);
            // A successful send ends here; a failed send is warned and reported, then falls
            // through to the Intent path below.
            if (channel.send(bundle.getBundle())) {
                return;
            }
            String str2 = StringDecoder._se_v1("").intern();
            PushLogger.warn(tag, str2);
            PushLogger.report(context, str2);
        }

        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(targetPackage);
        intent.setClassName(targetPackage, cosMv ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        command.fillIntent(intent);

        // startServiceSafely throws only when context is null, and here that case is logged.
        try {
            startServiceSafely(context, intent);
        } catch (Exception e) {
            PushLogger.error(tag, StringDecoder._se_v1("").intern(), e);
        }
    }

    /**
     * 验证目标应用是否存在对应action的广播接收者
     */
    private static boolean hasBroadcastReceiver(Context context, String action, String targetPackageName) {
        String str = StringDecoder._se_v1("").intern();
        // Scoping the probe to the target package means only that package's receivers count.
        Intent broadcast = new Intent(action);
        broadcast.setPackage(targetPackageName);
        try {
            PackageManager pkgManager = context.getPackageManager();
            List<ResolveInfo> receivers = pkgManager.queryBroadcastReceivers(broadcast, 576);
            // Both a null list and an empty list count as no receiver.
            if (receivers == null || receivers.size() <= 0) {
                PushLogger.warn(str,
                        new StringBuilder(StringDecoder._se_v1("").intern()).append(action).append(
                                StringDecoder._se_v1("").intern()).append(targetPackageName)
                                .toString());
                return false;
            }
        } catch (Exception e) {
            PushLogger.warn(str, StringDecoder._se_v1("").intern());
            return false;
        }
        return true;
    }
}
