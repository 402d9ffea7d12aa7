// Stand-in for the Flutter engine embedding (host program): how the hosting activity hands itself and its
// permission results to the engine's plugins.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult);
}
