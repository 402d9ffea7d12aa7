// Stand-in for the vivo push SDK's public PushMessageCallback, which the app's receiver implements.
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

public interface PushMessageCallback {
    void onForegroundMessageArrived(UPSNotificationMessage message);

    void onAppInstallCompleteShowMsg(String packageName);

    NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    boolean isAllowNet(Context context);

    void onTransmissionMessageExpired(UnvarnishedMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onCommandResult(Context context, int code, String packageName);
}
