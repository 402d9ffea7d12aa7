// Stand-in for the TUIRoomEngine SDK (native room engine): the conference list manager's value types.
package com.tencent.cloud.tuikit.engine.extension;

public class TUIConferenceListManager {
    public static class ConferenceInfo {
    }

    public interface FetchConferenceInfoCallback {
    }
}
