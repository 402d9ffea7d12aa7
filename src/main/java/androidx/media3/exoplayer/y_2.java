package androidx.media3.exoplayer;

public final class y_2 {
    public final D_2 a;

    public y_2(D_2 player) {
        this.a = player;
    }
}
