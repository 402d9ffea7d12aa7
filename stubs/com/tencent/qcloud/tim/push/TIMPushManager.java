// Stand-in for the Tencent TIMPush SDK (a push service): keeps the app's listeners and hands them what
// the push service delivers (the start console's `push` command plays the service).
package com.tencent.qcloud.tim.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMPushManager {
    private static final TIMPushManager INSTANCE = new TIMPushManager();

    private final List<TIMPushListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    public void addPushListener(TIMPushListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<TIMPushListener> getPushListeners() {
        return listeners;
    }

    /** The push service delivers a message; a message with a click is shown and clicked. */
    public void deliver(TIMPushMessage message, boolean clicked) {
        for (TIMPushListener listener : listeners) {
            listener.onRecvPushMessage(message);
            if (clicked) {
                listener.onNotificationClicked(message.getExt());
            }
        }
    }
}
