/*
 * Runs on an executor thread to decide whether a notification is shown, then starts a PicLoadTask
 * that loads its icon and picture. Checks run in a fixed order: foreground-only delivery,
 * app-install messages, the user callback's verdict, the notification bar switch, and the display
 * window for operate messages. The first check that applies ends the run, usually with a report
 * keyed by the message id. Only when every check passes does it wrap itself in a
 * NotifyCallbackImpl and hand that, together with the user verdict, to the picture task.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.InsideNotificationMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.util.MessageConverter;
import com.vivo.push.util.NetworkUtil2;
import com.vivo.push.util.NotifyUtil;
import com.vivo.push.util.PeriodUtil;
import com.vivo.push.util.PicLoadTask;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.ReportUtil;

import java.util.List;

final class NotifyRunnable implements Runnable {

    final NotificationMessageTask owner;
    final InsideNotificationItem notificationItem;
    final InsideNotificationMessage notificationMessage;
    /**
     * Holds the package check result from NotificationMessageTask. Here it only gates the window
     * check for operate messages.
     */
    final boolean packageChecked;

    public NotifyRunnable(NotificationMessageTask notificationMessageTask, InsideNotificationItem insideNotificationItem, InsideNotificationMessage insideNotificationMessage, boolean z) {
        owner = notificationMessageTask;
        notificationItem = insideNotificationItem;
        notificationMessage = insideNotificationMessage;
        packageChecked = z;
    }

    @Override
    public final void run() {
        boolean noShowOnForeground = notificationItem.isNoShowOnForeground();
        String prefix = StringDecoder.decodeString("").intern();
        String tag = StringDecoder.decodeString("").intern();
        // Foreground-only items go straight to the app callback as a converted message, skipping
        // every later check and report.
        if (noShowOnForeground) {
            PushLogger.debug(tag, new StringBuilder(prefix).append(notificationItem.getMsgId()).append(StringDecoder.decodeString("").intern()).toString());
            owner.callback.onForegroundMessageArrived(MessageConverter.convert(notificationItem));
            return;
        }

        // App-install completion messages pass only the third-party package name to the callback
        // and are not shown or reported here.
        if (notificationItem.isAppInstallCompleteMsg()) {
            PushLogger.debug(tag, new StringBuilder(prefix).append(notificationItem.getMsgId()).append(StringDecoder.decodeString("").intern()).toString());
            owner.callback.onAppInstallCompleteShowMsg(notificationItem.getThirdPackageName());
            return;
        }

        Context context = NotificationMessageTask.getContext(owner);
        // The verdict returned by the app callback is scored by the owner. A positive code is
        // reported and ends the run, while zero or below lets display continue.
        NotifyArriveCallbackByUser callbackUser = owner.callback.onNotificationMessageArrived(context, MessageConverter.convert(notificationItem));

        int code = owner.checkNotifyArrive(callbackUser);
        if (code > 0) {
            ReportUtil.report(code, owner.buildParams(notificationMessage.getMsgId()));
            return;
        }

        // Any positive result from the notification bar switch check is logged and then used
        // directly as the report code.
        int checkSwitch = NotifyUtil.checkNotificationBarSwitch(NotificationMessageTask.getContextForLog(owner));
        if (checkSwitch > 0) {
            PushLogger.warn(tag, new StringBuilder(StringDecoder.decodeString("").intern()).append(NotificationMessageTask.getContextForPackage(owner).getPackageName()).append(StringDecoder.decodeString("").intern()).append(checkSwitch).toString());

            PushLogger.warnForApp(NotificationMessageTask.getContextForSwitch(owner), StringDecoder.decodeString("").intern() + checkSwitch);

            ReportUtil.report(checkSwitch, owner.buildParams(notificationMessage.getMsgId()));
            return;
        }

        // Operate messages outside their window are reported as 1017, but only when the package
        // check passed. With packageChecked false, this check is skipped.
        if (packageChecked && notificationItem.isOperateMsg() && !PeriodUtil.getInstance().isInPeriod(notificationItem.getWindowPeriod())) {
            ReportUtil.report(1017L, owner.buildParams(notificationMessage.getMsgId()));
            PushLogger.warnForApp(NotificationMessageTask.getContextForCheck(owner), StringDecoder.decodeString("").intern());
            return;
        }

        // The callback wraps this runnable so the reports can read the message id, and the user
        // verdict goes to the task along with it.
        NotifyCallbackImpl callbackImpl = new NotifyCallbackImpl(this);
        boolean isAllowNet = owner.callback.isAllowNet(NotificationMessageTask.getContextForNetwork(owner));
        AsyncTask<String, Void, List<Bitmap>> task = new PicLoadTask(NotificationMessageTask.getContextForBitmap(owner), notificationItem, notificationMessage.getMsgId(), isAllowNet, callbackImpl, callbackUser);
        boolean showBigPic = notificationItem.isShowBigPicOnMobileNet();
        // The pure picture URL takes priority, and the cover URL is used only when it is empty.
        String imgUrl = notificationItem.getPurePicUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = notificationItem.getCoverUrl();
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            PushLogger.info(tag, StringDecoder.decodeString("").intern() + showBigPic);
            // When big pictures are not allowed and the connected network is of mobile type, both
            // picture URLs are cleared from the item and imgUrl becomes null, so only the icon
            // loads. On Wi-Fi, or with no connected network, the picture is kept.
            if (!showBigPic) {
                // 不允许移动网络下加载图片
                PushLogger.errorForApp(NotificationMessageTask.getContextForTag(owner), StringDecoder.decodeString("").intern());
                NetworkInfo networkInfo = NetworkUtil2.getNetworkInfo(NotificationMessageTask.getContextForInfo(owner));
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int type = networkInfo.getType();
                    if (type != ConnectivityManager.TYPE_WIFI && type == ConnectivityManager.TYPE_MOBILE) {
                        notificationItem.clearCoverUrl();
                        notificationItem.clearPurePicUrl();
                        imgUrl = null;
                    }
                }
            } else {
                PushLogger.errorForApp(NotificationMessageTask.getContextForPicture(owner), StringDecoder.decodeString("").intern());
            }
        }

        // The task receives the icon URL first and the picture URL second. The picture URL may be
        // null or empty at this point.
        task.execute(notificationItem.getIconUrl(), imgUrl);
    }

}
