// Stand-in for the Flutter engine's JNI bridge (host program): the image-header callback, which tells the engine the
// size of an image it asked to decode, keeps that size per image generator.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterJNI {
    public static final Map<Long, int[]> imageHeaders = new HashMap<>();

    public static void b(int width, int height, long imageGenerator) {
        synchronized (imageHeaders) {
            imageHeaders.put(imageGenerator, new int[] {width, height});
        }
    }
}
