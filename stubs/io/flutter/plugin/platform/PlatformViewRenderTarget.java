// Stand-in for the Flutter engine embedding (host program): the surface a platform view draws into.
package io.flutter.plugin.platform;

import android.view.Surface;

public interface PlatformViewRenderTarget {
    void resize(int width, int height);

    int getWidth();

    int getHeight();

    long getId();

    void release();

    Surface getSurface();
}
