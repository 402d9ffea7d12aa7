// Stand-in for the TUIRoomEngine SDK (native room engine): the engine's operations keep their arguments and answer at once; no room server is reached.
package com.tencent.cloud.tuikit.engine.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RoomCalls {
    private static final List<List<Object>> calls = new ArrayList<>();

    private RoomCalls() {
    }

    public static synchronized void record(Object... arguments) {
        calls.add(Arrays.asList(arguments));
    }

    public static synchronized List<List<Object>> getCalls() {
        return new ArrayList<>(calls);
    }

    public static void answer(TUIRoomDefine.ActionCallback callback, Object... arguments) {
        record(arguments);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
