package androidx.media3.exoplayer;

public final class v_2 implements eventutil.Event {
    public final D_2 owner;

    public v_2(D_2 owner) {
        this.owner = owner;
    }

    @Override // eventutil.Event
    public void invoke(Object listener) {
        ((mediacommon.PlayerListener) listener).onValueChanged(this.owner.R);
    }
}
