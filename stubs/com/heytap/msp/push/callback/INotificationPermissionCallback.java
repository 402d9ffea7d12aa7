// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): the answer to a notification-permission request.
package com.heytap.msp.push.callback;

public interface INotificationPermissionCallback {
    void onSuccess();

    void onFail(int code, String message);
}
