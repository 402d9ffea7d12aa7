// Stand-in for the vivo system push service, reached through its binder channel.
package com.vivo.push;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PushChannel {
    public static final String KEY_REQUEST = "request";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_ACTION = "action";
    public static final String KEY_IDS = "ids";
    public static final String KEY_STATUS = "status";
    public static final int REQUEST_PROFILE = 1;
    public static final int REQUEST_START = 2;
    public static final int REQUEST_STOP = 3;

    private static final List<Bundle> RECEIVED = new ArrayList<>();
    private static final Map<String, Set<String>> PROFILE_IDS = new HashMap<>();

    private PushChannel() {
    }

    public static PushChannel of(Context context, String action) {
        return new PushChannel();
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean send(Bundle bundle) {
        synchronized (RECEIVED) {
            RECEIVED.add(new Bundle(bundle));
        }
        return true;
    }

    public static List<Bundle> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    public Bundle call(Bundle request) {
        Bundle reply = new Bundle();
        reply.putInt(KEY_STATUS, 0);
        if (request.getInt(KEY_REQUEST) == REQUEST_PROFILE) {
            synchronized (PROFILE_IDS) {
                Set<String> ids = PROFILE_IDS.get(request.getString(KEY_PACKAGE));
                if (ids == null) {
                    ids = new LinkedHashSet<>();
                    PROFILE_IDS.put(request.getString(KEY_PACKAGE), ids);
                }
                List<String> given = request.getStringArrayList(KEY_IDS);
                int action = request.getInt(KEY_ACTION);
                if (action == 1) {
                    ids.addAll(given);
                } else if (action == 2) {
                    ids.removeAll(given);
                } else if (action == 3) {
                    ids.clear();
                }
                reply.putStringArrayList(KEY_IDS, new ArrayList<>(ids));
            }
        }
        return reply;
    }
}
