// Stand-in for the TUIRoomEngine SDK (native room engine): the conference invitation manager's value types.
package com.tencent.cloud.tuikit.engine.extension;

public class TUIConferenceInvitationManager {
    public enum RejectedReason {
    }
}
