/*
 * Dialog click listener that cancels a CancellationSignal when a dialog button is pressed; both
 * the type and the signal are fixed at construction.
 */
package app.compat;

import android.content.DialogInterface;
import android.os.CancellationSignal;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final CancellationSignal signal;

    public CancelOnClickListener(final CancellationSignal signal, final int type) {
        this.type = type;
        this.signal = signal;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int flags) {
        // Both branches call cancel, so every type value, including 0, cancels the signal, and the
        // clicked button in flags is ignored.
        switch (type) {
            case 0:
                signal.cancel();
                return;
            default:
                signal.cancel();
                return;
        }
    }
}
