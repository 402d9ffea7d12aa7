/*
 * Listener event that delivers a stored boolean to each Player listener: kind 2 calls
 * onSkipSilenceEnabledChanged with the flag, and any other kind does nothing.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class PlayerFlagEvent implements ListenerSet.Event<Player.Listener> {
    private final boolean flag;
    private final int kind;

    public PlayerFlagEvent(boolean flag, int kind) {
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void invoke(Player.Listener listener) {
        // Only case 2 is handled; e.g. kind 0 leaves the listener untouched.
        switch (kind) {
            case 2:
                listener.onSkipSilenceEnabledChanged(flag);
                break;
            default:
                break;
        }
    }
}
