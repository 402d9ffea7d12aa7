// Stand-in for the Flutter engine embedding (host program): the text input of a Flutter view.
package io.flutter.plugin.editing;

import android.content.Context;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class TextInputPlugin {
    public final InputMethodManager b;
    public InputConnection j;

    public TextInputPlugin(Context context) {
        b = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
