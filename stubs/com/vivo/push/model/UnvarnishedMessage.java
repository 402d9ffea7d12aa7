// Stand-in for the vivo push SDK's public UnvarnishedMessage (a pass-through message).
package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UnvarnishedMessage {
    private long msgId;
    private int eventType;
    private int targetType;
    private String targetContent;
    private String message;

    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            targetType = object.optInt("targetType");
            targetContent = object.optString("targetContent", null);
            message = object.optString("message", null);
        } catch (JSONException e) {
            message = json;
        }
    }

    public String unpackToJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("targetType", targetType);
            object.put("targetContent", targetContent);
            object.put("message", message);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long id) {
        msgId = id;
    }

    public void setTransmissionMessageEventType(int type) {
        eventType = type;
    }

    public boolean isTransMsgArrive() {
        return eventType == 1;
    }

    public boolean isTransMsgExpired() {
        return eventType == 2;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTragetContent() {
        return targetContent;
    }

    public String getMessage() {
        return message;
    }
}
