// Stand-in for the TUIRoomEngine SDK's common definitions (native room engine).
package com.tencent.cloud.tuikit.engine.common;

public class TUICommonDefine {
    public enum Error {
        SUCCESS,
        FAILED
    }
}
