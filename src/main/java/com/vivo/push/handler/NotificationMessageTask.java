/*
 * Handles an incoming notification message command in stages: a package check, an acknowledgment,
 * an optional signature check, and finally a hand-off of the notification item to a NotifyRunnable
 * on TaskExecutor for display. Each early exit sends or reports a numeric status carrying the
 * message id, plus the app id when one is set, instead of showing anything. The static
 * getContextFor* accessors all return the same handler context, and NotifyRunnable uses them to
 * reach it. NotifyCallback is implemented by NotifyCallbackImpl, which the runnable passes to
 * picture loading.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.InsideNotificationMessage;
import com.vivo.push.command.SetParamsCommand;
import com.vivo.push.command.StringPairCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtil;

import java.util.HashMap;

public final class NotificationMessageTask extends BaseHandler {

    public NotificationMessageTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * All ten static accessors return the same context field, so the one NotifyRunnable calls at
     * each step makes no difference to the result.
     */
    public static Context getContext(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForLog(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForPackage(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForSwitch(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForCheck(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForBitmap(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForNetwork(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForTag(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForInfo(NotificationMessageTask task) {
        return task.context;
    }

    public static Context getContextForPicture(NotificationMessageTask task) {
        return task.context;
    }

    @Override
    public final void handle(PushCommand pushCommand) {

        String tag = StringDecoder.decodeString("").intern();
        // A null command is logged and dropped before the cast, so it never reaches the
        // ClassCastException path.
        if (pushCommand == null) {
            PushLogger.error(tag, "");
            return;
        }
        InsideNotificationMessage insideCommand = (InsideNotificationMessage) pushCommand;
        Context appContext = context;
        // The package check runs once here. Its result is also forwarded to NotifyRunnable, where
        // it decides whether operate messages are held to their display window.
        boolean packageChecked = PackageUtils.checkPackage(appContext, appContext.getPackageName());
        String paramsName = StringDecoder.decodeString("").intern();
        String paramsValue = StringDecoder.decodeString("").intern();
        // A failed package check blocks the message unless the command is flagged not to show on
        // the foreground. A blocked message sends a SetParamsCommand with code 2101 holding the
        // message id and the app id (when non-empty), and it is never acknowledged.
        if (!packageChecked && !insideCommand.isNoShowOnForeground()) {
            SetParamsCommand setParamsCommand = new SetParamsCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(paramsValue, String.valueOf(insideCommand.getMsgId()));
            String appId = ConfigManager.getInstance().getConfig().getAppId();
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(paramsName, appId);
            }
            setParamsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(setParamsCommand);
            PushLogger.debug(tag, new StringBuilder(StringDecoder.decodeString("").intern()).append(context.getPackageName()).append(StringDecoder.decodeString("").intern()).append(insideCommand.getMsgId()).toString());
            return;
        }
        // The acknowledgment is sent before signature verification, so a message that later fails
        // verification has still been acknowledged.
        StringPairCommand stringCommand = new StringPairCommand(String.valueOf(insideCommand.getMsgId()));
        PushManager.getInstance().sendCommand(stringCommand);
        // 校验失败，拦截消息
        if (PushManager.getInstance().needVerify() && !verifySignature(ContextUtil.getVerifyKey(context), insideCommand.getJson(), insideCommand.getSignature())) {
            // Verification runs only when PushManager requires it. On failure, code 1021 is sent
            // with the same message id and app id parameters as the 2101 path.
            SetParamsCommand setParamsCommand = new SetParamsCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(paramsValue, String.valueOf(insideCommand.getMsgId()));
            String appId = ConfigManager.getInstance().getConfig().getAppId();
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(paramsName, appId);
            }
            setParamsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(setParamsCommand);
            PushLogger.debug(tag, new StringBuilder(StringDecoder.decodeString("").intern()).append(insideCommand.getMsgId()).toString());
            return;
        }

        // A missing notification item is logged, noted in the app log, and reported as 1027
        // instead of being shown.
        InsideNotificationItem notificationItem = insideCommand.getNotificationItem();
        if (notificationItem != null) {
            int targetType = notificationItem.getTargetType();
            String targetContent = notificationItem.getTargetContent();
            // The runnable receives this handler, the item, the full command and the package check
            // result, because it needs the handler's context, callback and report helpers.
            PushLogger.debug(tag, new StringBuilder(StringDecoder.decodeString("").intern()).append(targetType).append(StringDecoder.decodeString("").intern()).append(targetContent).toString());
            // 启动线程去加载网络图片
            TaskExecutor.execute(new NotifyRunnable(this, notificationItem, insideCommand, packageChecked));
        } else {
            PushLogger.error(tag, StringDecoder.decodeString("").intern());
            PushLogger.infoForApp(context, new StringBuilder(StringDecoder.decodeString("").intern()).append(insideCommand.getMsgId()).toString());
            ReportUtil.reportMessage(insideCommand.getMsgId(), 1027L);
        }
    }

    /**
     * These are the two reporting hooks given to picture loading. NotifyCallbackImpl implements
     * them and reads the message id from its NotifyRunnable.
     */
    public interface NotifyCallback {

        void reportStatus();
        void reportArrival();
    }
}
