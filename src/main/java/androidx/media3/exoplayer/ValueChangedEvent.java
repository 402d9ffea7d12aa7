/*
 * Event that casts each listener to PlayerListener and passes it the owner's R as read at invoke
 * time, not at construction; any other listener type fails the cast.
 */
package androidx.media3.exoplayer;

public final class ValueChangedEvent implements eventutil.Event {
    public final PlayerState owner;

    public ValueChangedEvent(PlayerState owner) {
        this.owner = owner;
    }

    @Override // eventutil.Event
    public void invoke(Object listener) {
        ((mediacommon.PlayerListener) listener).onValueChanged(this.owner.R);
    }
}
