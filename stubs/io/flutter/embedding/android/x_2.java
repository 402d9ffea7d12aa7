// Stand-in for the Flutter engine embedding (host program): the Flutter view with its text input plugin.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.plugin.editing.TextInputPlugin;

public class x_2 extends FrameLayout implements H_2 {
    public final TextInputPlugin m;

    public x_2(Context context) {
        super(context);
        m = new TextInputPlugin(context);
    }
}
