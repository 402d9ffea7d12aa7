// Stand-in for the TUICallEngine SDK (native call engine): it keeps the experimental API calls handed to it; no call server is reached.
package com.tencent.cloud.tuikit.engine.call;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TUICallEngine {
    private static TUICallEngine instance;

    private final List<String> calls = new ArrayList<>();

    public static synchronized TUICallEngine createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallEngine();
        }
        return instance;
    }

    public synchronized void callExperimentalAPI(String jsonStr) {
        calls.add(jsonStr);
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
