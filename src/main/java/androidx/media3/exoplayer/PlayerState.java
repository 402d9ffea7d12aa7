/*
 * Mutable player state with a listener set, two metadata fields that start as MediaMetadata.EMPTY,
 * an untyped value R and a boolean; k returns z0, not S.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;

public final class PlayerState {
    public final ListenerSet n;
    public MediaMetadata z0 = MediaMetadata.EMPTY;
    public MediaMetadata S = MediaMetadata.EMPTY;
    public Object R;
    public boolean t0;

    public PlayerState(ListenerSet listeners) {
        this.n = listeners;
    }

    public MediaMetadata k() {
        return this.z0;
    }
}
