// Stand-in for the HeyTap (OPPO) push SDK (a vendor push service): one statistics event of a message.
package com.heytap.msp.push.mode;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStat {
    private final String appPackage;
    private final String messageId;
    private final String eventId;

    public MessageStat(String appPackage, String messageId, String eventId) {
        this.appPackage = appPackage;
        this.messageId = messageId;
        this.eventId = eventId;
    }

    public String toJsonObject() {
        try {
            return new JSONObject().put("appPackage", appPackage).put("messageId", messageId)
                    .put("eventId", eventId).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
