package androidx.media3.exoplayer;

public final class v_2 implements eventutil.Event {
    public final PlayerState owner;

    public v_2(PlayerState owner) {
        this.owner = owner;
    }

    @Override // eventutil.Event
    public void invoke(Object listener) {
        ((mediacommon.PlayerListener) listener).onValueChanged(this.owner.R);
    }
}
