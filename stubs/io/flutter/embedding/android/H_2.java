// Stand-in for the Flutter engine embedding (host program): the view that key events are handed back to.
package io.flutter.embedding.android;

public interface H_2 {
}
