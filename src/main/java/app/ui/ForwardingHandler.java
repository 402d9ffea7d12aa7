/*
 * Extends the network-type handler with state-change and idle events, each forwarded unchanged to
 * a static dispatch method on ForwardingTarget together with the delegate, which is also the
 * parent's target.
 */
package app.ui;

public class ForwardingHandler extends MultiHandler {
    public final ForwardingTarget delegate;

    public ForwardingHandler(ForwardingTarget delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final void onStateChanged(int newState) {
        ForwardingTarget.dispatchStateChanged(delegate, newState);
    }

    @Override
    public final void onIdle(int pause) {
        ForwardingTarget.dispatchIdle(delegate, pause);
    }
}
