// Stand-in for the Flutter engine embedding (host program): the Flutter view with its text input plugin.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.plugin.editing.TextInputPlugin;

public class FlutterView extends FrameLayout implements KeyboardManager.ViewDelegate {
    public final TextInputPlugin textInputPlugin;

    public FlutterView(Context context) {
        super(context);
        textInputPlugin = new TextInputPlugin(context);
    }
}
