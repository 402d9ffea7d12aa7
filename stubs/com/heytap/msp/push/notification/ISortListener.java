// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): told whether a sorted notification is shown.
package com.heytap.msp.push.notification;

import java.util.ArrayList;

public interface ISortListener {
    void buildCompleted(boolean show, PushNotification.Builder builder, ArrayList<String> canceledMessageIds);
}
