// Stand-in for the TUIRoomEngine SDK (native room engine): its common error codes.
package com.tencent.cloud.tuikit.engine.common;

public class TUICommonDefine {
    public enum Error {
        SUCCESS,
        FAILED
    }
}
