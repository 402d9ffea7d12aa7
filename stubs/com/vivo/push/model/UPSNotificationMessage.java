// Stand-in for the vivo push SDK's public UPSNotificationMessage.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private int skipType;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long id) {
        msgId = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String aTitle) {
        title = aTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String aContent) {
        content = aContent;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int type) {
        skipType = type;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String aContent) {
        skipContent = aContent;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> aParams) {
        params = aParams;
    }
}
