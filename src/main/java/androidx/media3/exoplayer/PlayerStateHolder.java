/*
 * Keeps a final reference to one PlayerState.
 */
package androidx.media3.exoplayer;

public final class PlayerStateHolder {
    public final PlayerState a;

    public PlayerStateHolder(PlayerState player) {
        this.a = player;
    }
}
