/*
 * Maps a time value to a frame index.
 */
package app.media;

public interface FrameIndexer {
    long frameIndexForTime(long timeUs);
}
