// Stand-in for the vivo push SDK's base receiver, the app's component that the push service's intents reach.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.restructure.dispatch.MessageDispatcher;

import java.util.List;

public class PushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    @Override
    public void onReceive(Context context, Intent intent) {
        new MessageDispatcher().dispatch(context, intent);
    }

    public void onForegroundMessageArrived(UPSNotificationMessage message) {
    }

    public void onAppInstallCompleteShowMsg(String packageName) {
    }

    public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return new NotifyArriveCallbackByUser(false);
    }

    public boolean isAllowNet(Context context) {
        return true;
    }

    public void onTransmissionMessageExpired(UnvarnishedMessage message) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
    }

    public void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
    }

    public void onCommandResult(Context context, int code, String packageName) {
    }
}
