// Stand-in for the Flutter engine embedding (host program): a responder that a key event is offered to before the
// platform handles it.
package io.flutter.embedding.android;

import android.view.KeyEvent;

import keystate.SheetState;

public interface G_2 {
    void k(KeyEvent event, SheetState callback);
}
