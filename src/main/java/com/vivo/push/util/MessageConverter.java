/*
 * Converts notification items to the public notification message type, and to and from a JSON
 * string. toNotificationItem and toJson use the same key names, so a field added to one must be
 * added to the other. msgId is not part of the JSON, so a round trip through JSON loses it.
 */
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MessageConverter {
    private MessageConverter() {
    }

    /**
     * Copies only the id, title, content, skip type, skip content and params. Display, target and
     * picture fields are dropped, and a null item throws.
     */
    public static UPSNotificationMessage convert(InsideNotificationItem item) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(item.getMsgId());
        message.setTitle(item.getTitle());
        message.setContent(item.getContent());
        message.setSkipType(item.getSkipType());
        message.setSkipContent(item.getSkipContent());
        message.setParams(item.getParams());
        return message;
    }

    public static UPSNotificationMessage toUpsMessage(InsideNotificationItem item) {
        return convert(item);
    }

    public static InsideNotificationItem toNotificationItem(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            // A null fallback leaves absent string keys as null instead of an empty string.
            item.setTitle(object.optString("title", null));
            item.setContent(object.optString("content", null));
            // Absent numeric or boolean keys read as 0 or false.
            item.setSkipType(object.optInt("skipType"));
            item.setSkipContent(object.optString("skipContent", null));
            item.setNoShowOnForeground(object.optBoolean("noShowOnForeground"));
            item.setTargetType(object.optInt("targetType"));
            item.setTargetContent(object.optString("targetContent", null));
            item.setAppInstallCompleteMsg(object.optBoolean("appInstallComplete"));
            item.setThirdPackageName(object.optString("thirdPackageName", null));
            item.setOperateMsg(object.optBoolean("operate"));
            item.setWindowPeriod(object.optString("windowPeriod", null));
            item.setShowBigPicOnMobileNet(object.optBoolean("showBigPicOnMobileNet"));
            item.setPurePicUrl(object.optString("purePicUrl", null));
            item.setCoverUrl(object.optString("coverUrl", null));
            item.setIconUrl(object.optString("iconUrl", null));
            // Each params value is read as a string, so nested numbers or objects become their
            // text form. A missing params object leaves an empty map instead of null.
            Map<String, String> params = new HashMap<>();
            JSONObject given = object.optJSONObject("params");
            if (given != null) {
                Iterator<String> keys = given.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, given.optString(key));
                }
            }
            item.setParams(params);
            return item;
        } catch (JSONException e) {
            PushLogger.error("MessageConverter: ", e);
            return null;
        }
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("title", item.getTitle());
            object.put("content", item.getContent());
            // In org.json, putting a null value removes the key, so null string fields are left
            // out of the output and read back as null.
            object.put("skipType", item.getSkipType());
            object.put("skipContent", item.getSkipContent());
            object.put("noShowOnForeground", item.isNoShowOnForeground());
            object.put("targetType", item.getTargetType());
            object.put("targetContent", item.getTargetContent());
            object.put("appInstallComplete", item.isAppInstallCompleteMsg());
            object.put("thirdPackageName", item.getThirdPackageName());
            object.put("operate", item.isOperateMsg());
            object.put("windowPeriod", item.getWindowPeriod());
            object.put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet());
            object.put("purePicUrl", item.getPurePicUrl());
            object.put("coverUrl", item.getCoverUrl());
            object.put("iconUrl", item.getIconUrl());
            // params are nested as an object so that toNotificationItem can read them back key by
            // key.
            object.put("params", new JSONObject(item.getParams()));
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
