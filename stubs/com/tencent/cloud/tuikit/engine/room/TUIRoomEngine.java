// Stand-in for the TUIRoomEngine SDK (native room engine): it keeps the JSON API calls handed to it; no room server is reached.
package com.tencent.cloud.tuikit.engine.room;

import java.util.ArrayList;
import java.util.List;

public class TUIRoomEngine {
    private static final TUIRoomEngine INSTANCE = new TUIRoomEngine();

    private final List<String> calls = new ArrayList<>();

    public static TUIRoomEngine sharedInstance() {
        return INSTANCE;
    }

    public synchronized Object callExperimentalAPI(String jsonStr) {
        calls.add(jsonStr);
        return null;
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
