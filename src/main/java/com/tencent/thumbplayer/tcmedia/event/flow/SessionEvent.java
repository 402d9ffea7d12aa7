/*
 * Event carrying a session id string, stored unchanged, at a time given by the caller.
 */
package com.tencent.thumbplayer.tcmedia.event.flow;

public class SessionEvent extends PlayerEvent {
    private final String sessionId;

    public SessionEvent(long timeMs, String sessionId) {
        super(timeMs);
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
