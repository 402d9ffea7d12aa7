package androidx.media3.exoplayer;

public final class y_2 {
    public final PlayerState a;

    public y_2(PlayerState player) {
        this.a = player;
    }
}
