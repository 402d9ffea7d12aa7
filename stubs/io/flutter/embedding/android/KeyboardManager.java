// Stand-in for the Flutter engine embedding (host program): the keyboard manager's responder, a responder that a key
// event is offered to before the platform handles it, and its view delegate, the view that key events are handed back
// to.
package io.flutter.embedding.android;

import android.view.KeyEvent;

import keystate.SheetState;

public class KeyboardManager {
    public interface Responder {
        void handleEvent(KeyEvent event, SheetState callback);
    }

    public interface ViewDelegate {
    }
}
