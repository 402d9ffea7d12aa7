/*
 * Adds drag forwarding to the state and idle forwarding, passing the state and offset with the
 * delegate to ForwardingTarget's static dispatch.
 */
package app.ui;

public final class OffsetHandler extends ForwardingHandler {
    public final ForwardingTarget delegate2;

    public OffsetHandler(ForwardingTarget delegate) {
        super(delegate);
        this.delegate2 = delegate;
    }

    @Override
    public final void onDragged(int fullyDrawnState, float stateOffset) {
        ForwardingTarget.dispatchDragged(delegate2, fullyDrawnState, stateOffset);
    }
}
