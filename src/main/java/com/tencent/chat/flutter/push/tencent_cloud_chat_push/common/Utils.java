/*
 * Turns a push message into a map holding its title, description, extension data and message id
 * under fixed keys; the extra varargs are never read.
 */
package com.tencent.chat.flutter.push.tencent_cloud_chat_push.common;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.qcloud.tim.push.TIMPushMessage;

import java.util.HashMap;

public class Utils {
    public static HashMap<String, Object> convertTIMPushMessageToMap(TIMPushMessage timPushMessage, Object... args){
        HashMap<String, Object> map = new HashMap<>();
        // A null message gives null, not an empty map, so callers must check for it.
        if(timPushMessage == null){
            return null;
        }
        map.put(StringDecoder._se_v1("").intern(), timPushMessage.getTitle());
        map.put(StringDecoder._se_v1("").intern(), timPushMessage.getDesc());
        map.put(StringDecoder._se_v1("").intern(), timPushMessage.getExt());
        map.put(StringDecoder._se_v1("").intern(), timPushMessage.getMessageID());
        return map;
    }
}
