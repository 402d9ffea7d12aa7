/*
 * Broadcasts events to a process-wide list of listeners, calling each one synchronously on the
 * posting thread in registration order.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    /**
     * Static and copy-on-write, so posting can iterate while listeners are being added;
     * addIfAbsent keeps each listener registered only once.
     */
    private static final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void postEvent(int eventId, int arg1, int arg2, Object obj) {
        for (EventListener listener : listeners) {
            listener.onEvent(eventId, arg1, arg2, obj);
        }
    }

    public interface EventListener {
        void onEvent(int eventId, int arg1, int arg2, Object obj);
    }
}
