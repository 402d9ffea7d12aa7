// Stand-in for the TUIRoomEngine SDK (native room engine): its native libraries are not part of this build.
package com.tencent.cloud.tuikit.engine.impl.utils;

public final class SoLoader {
    private SoLoader() {
    }

    public static void loadAllLibraries() {
    }
}
