/*
 * Handles a notification click. It acts only when the message's task id equals the app's own
 * package name: it cancels the notification, reports the click through a SetParamsCommand, and
 * then builds and starts an activity intent. Skip type 2 opens the skip content as a URI with a
 * fixed action. Every other type builds an intent from the message content, optionally pinned to
 * an explicit component. Unlike SkipTypeHandler, it copies the message bundle rather than the
 * params map into the intent.
 */
package com.vivo.push.handler;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command.NotificationMessage;
import com.vivo.push.command.SetParamsCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.MessageConverter;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

public final class SkipIntentHandler extends BaseHandler {

    public SkipIntentHandler(PushCommand paramPushCommand) {
        super(paramPushCommand);
    }

    @Override
    public final void handle(PushCommand paramPushCommand) {
        // A null command passes the cast and is caught by the check below, which logs and returns.
        NotificationMessage localNotificationMessage = (NotificationMessage) paramPushCommand;
        String str1 = StringDecoder._se_v1("").intern();
        if (localNotificationMessage == null) {
            PushLogger.d(str1, "");
            return;
        }
        // A message without a notification item stops here, so nothing is cancelled, reported or
        // started.
        InsideNotificationItem localInsideNotificationItem = localNotificationMessage
                .getNotificationItem();
        if (localInsideNotificationItem == null) {
            PushLogger.d(str1, "");
            return;
        }
        // The converted message supplies only the skip type and skip content. Ids, content,
        // component parts, URI and bundle still come from the raw message.
        UPSNotificationMessage localUPSNotificationMessage = MessageConverter
                .toUpsMessage(localInsideNotificationItem);
        String str2 = localNotificationMessage.getTaskId();
        // This flag gates everything below. If the task id is not the context's package name,
        // control goes to the final else and the message is only logged.
        boolean bool = this.context.getPackageName().equals(str2);
        if (bool) {
            // The notification is cancelled before the click is reported or any activity is
            // started.
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (bool) {
            // The report map holds string values only. The message id is converted with
            // String.valueOf, and the package name and app id are added under their own keys.
            SetParamsCommand localSetParamsCommand = new SetParamsCommand(1030L);
            HashMap<String, String> localHashMap = new HashMap<>();
            localHashMap.put(
                    StringDecoder._se_v1("")
                            .intern(),
                    StringDecoder._se_v1("").intern());
            String str3 = String
                    .valueOf(localNotificationMessage.getMsgId());
            localHashMap.put(StringDecoder._se_v1("")
                    .intern(), str3);
            String str4 = this.context.getPackageName();
            localHashMap.put(StringDecoder._se_v1("")
                    .intern(), str4);
            String str5 = ConfigManager.getInstance().getConfig().getAppId();
            // TextUtils.isEmpty treats both null and "" as empty, so the app id key is left out of
            // the map entirely in either case.
            if (!TextUtils.isEmpty(str5)) {
                localHashMap.put(
                        StringDecoder._se_v1("")
                                .intern(), str5);
            }
            localSetParamsCommand.setParams(localHashMap);
            // The report goes out before the intent is built, so it is sent even when the skip
            // content is rejected later or startActivity fails.
            PushManager.getInstance().sendCommand(localSetParamsCommand);
            String str6 = StringDecoder._se_v1("").intern();
            PushLogger.d(str1,
                    StringDecoder._se_v1("").intern() +
                            localUPSNotificationMessage.getSkipType() + str6);
            PushLogger.d(str1, StringDecoder._se_v1("").intern()
                    + localUPSNotificationMessage.getSkipContent() + str6);
            try {
                Intent localIntent;
                if (localUPSNotificationMessage.getSkipType() == 2) {
                    String str21 = localUPSNotificationMessage.getSkipContent();
                    // Empty skip content returns silently after the report, without starting
                    // anything.
                    if (TextUtils.isEmpty(str21)) {
                        return;
                    }
                    // Only the lowercased copy is tested against the two prefixes, so the check
                    // ignores case, while Uri.parse gets the original string with its case intact.
                    String str22 = str21.toLowerCase();
                    if ((!str22.startsWith(StringDecoder._se_v1("")
                            .intern()))
                            && (!str22.startsWith(
                            StringDecoder._se_v1("")
                            .intern()))) {
                        return;
                    }
                    Uri localUri = Uri.parse(str21);
                    localIntent = new Intent(
                            StringDecoder._se_v1("")
                                    .intern(),
                            localUri);
                    localIntent.setFlags(268435456);
                } else {
                    // Every other skip type, including unknown values, uses the message content as
                    // the intent action.
                    Intent localIntent1 = new Intent(
                            localNotificationMessage.getContent());
                    // A component is set only when both fields are non-empty: the extra is used as
                    // the package and the push id as the class name.
                    if ((!TextUtils.isEmpty(localNotificationMessage
                            .getExtra()))
                            && (!TextUtils.isEmpty(localNotificationMessage
                            .getPushId()))) {
                        ComponentName localComponentName = new ComponentName(
                                localNotificationMessage.getExtra(),
                                localNotificationMessage.getPushId());
                        localIntent1.setComponent(localComponentName);
                    }
                    String str31 = null;
                    if (localIntent1.getComponent() != null) {
                        str31 = localIntent1.getComponent()
                                .getPackageName();
                    }
                    // An explicit component in another package is logged and rejected before
                    // launch. An intent with no component passes this check.
                    if ((!TextUtils.isEmpty(str31))
                            && (!this.context.getPackageName().equals(
                            str31))) {
                        PushLogger
                                .error(str1,
                                        StringDecoder._se_v1("")
                                                .intern()
                                                + this.context
                                                .getPackageName()
                                                + StringDecoder._se_v1("").intern()
                                                + str31);
                        return;
                    }
                    if (localNotificationMessage.getIntentUri() != null) {
                        localIntent1.setData(localNotificationMessage
                                .getIntentUri());
                    }
                    // Clearing the selector and setting the package to the app's own limits
                    // resolution to this package. addFlags keeps any flags already on the intent.
                    localIntent1.setSelector(null);
                    localIntent1.setPackage(this.context.getPackageName());
                    localIntent1
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Resolution uses MATCH_DEFAULT_ONLY. A non-exported target is only logged
                    // here, and the launch still goes ahead.
                    ActivityInfo localActivityInfo = localIntent1
                            .resolveActivityInfo(
                                    this.context.getPackageManager(),
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    if ((localActivityInfo != null)
                            && (!localActivityInfo.exported)) {
                        PushLogger.d(str1, StringDecoder._se_v1("")
                                .intern() + localActivityInfo.toString());
                    }
                    localIntent = localIntent1;
                }
                // The message bundle is added in both branches, after the intent is complete.
                localIntent.putExtras(localNotificationMessage.getBundle());
                this.context.startActivity(localIntent);
            } catch (Exception localException) {
                // Any exception from parsing, resolving or startActivity is printed and swallowed,
                // so handle returns normally.
                localException.printStackTrace();
            }
        } else {
            // For a foreign task id, the converted message and the false flag are logged. Nothing
            // is cancelled, reported or started.
            PushLogger.error(str1, StringDecoder._se_v1("")
                    .intern() + localUPSNotificationMessage + StringDecoder._se_v1("")
                    .intern() + bool);
        }
    }
}
