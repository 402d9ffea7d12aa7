// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): the app's notification-state query callback.
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {
}
