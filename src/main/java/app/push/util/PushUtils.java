package app.push.util;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PushUtils {

    public static void reportMessage(Context context, String event, DataMessage message) {
        ArrayList<DataMessage> messages = new ArrayList<>();
        messages.add(message);
        HashMap<String, Object> events = new HashMap<>();
        events.put(event, messages);
        StatisticUtils.statisticEvent(context, events);
    }
}
