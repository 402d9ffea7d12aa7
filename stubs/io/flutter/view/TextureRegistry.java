// Stand-in for the Flutter engine embedding (host program): the engine's textures; no plugin here draws into one.
package io.flutter.view;

import android.media.Image;

public interface TextureRegistry {
    interface ImageTextureEntry {
        long id();

        void pushImage(Image image);
    }
}
