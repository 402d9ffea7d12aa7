/*
 * Process-wide singleton that matches intents against receiver records and queues the matches for
 * a handler on the main looper. getInstance keeps the application context, not the caller's
 * context. sendBroadcast finds records by the intent's action, tests each record's filter, queues
 * one holder with the intent and its matches, and posts message 1 only when none is already
 * waiting.
 */
package messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import holders.FormatHolder;

import java.util.ArrayList;
import java.util.HashMap;

public final class PermissionState {
    private static final Object instanceLock = new Object();
    private static PermissionState instance;

    public final Context context;
    public final HashMap receivers = new HashMap();
    public final HashMap actions = new HashMap();
    public final ArrayList pendingBroadcasts = new ArrayList();
    public final Object lock = new Object();
    private final Handler handler;

    private PermissionState(Context context) {
        this.context = context;
        this.handler = new DispatchHandler(this, context.getMainLooper(), 0);
    }

    public static PermissionState getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new PermissionState(context.getApplicationContext());
            }
            return instance;
        }
    }

    public boolean sendBroadcast(Intent intent) {
        // The receivers map serves as the lock for the actions lookup; the pending list has its
        // own lock.
        synchronized (receivers) {
            ArrayList records = (ArrayList) actions.get(intent.getAction());
            // Returns false when no record is registered for the action, and again below when none
            // of the filters match.
            if (records == null) {
                return false;
            }
            ArrayList matched = new ArrayList();
            for (Object item : records) {
                ReceiverRecord record = (ReceiverRecord) item;
                // IntentFilter.match returns a negative value on a mismatch, so any result of 0 or
                // more counts as a match.
                if (record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "") >= 0) {
                    matched.add(record);
                }
            }
            if (matched.isEmpty()) {
                return false;
            }
            synchronized (lock) {
                pendingBroadcasts.add(new FormatHolder(intent, matched));
            }
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            return true;
        }
    }
}
