/*
 * Pairs an Intent with a raw list of receivers; both references are fixed at construction.
 */
package holders;

import android.content.Intent;

import java.util.ArrayList;

public final class FormatHolder {
    public final Intent intent;
    public final ArrayList receivers;

    public FormatHolder(Intent intent, ArrayList receivers) {
        this.intent = intent;
        this.receivers = receivers;
    }
}
