/*
 * Immutable holder of one track's codec, video and audio properties. The constructor takes
 * channels and sampleRate before frameRate, an order that differs from the field list, so callers
 * must follow the parameter order and not the field order.
 */
package app.metadata;

public final class TrackFormat {
   public final int trackId;
   public final CodecType codec;
   public final int width;
   public final int height;
   public final int rotation;
   public final int depth;
   public final float frameRate;
   public final int colorSpace;
   public final int profile;
   public final int level;
   public final int streamType;
   public final int channels;
   public final int sampleRate;

   public TrackFormat(final int trackId, final CodecType codec, final int width, final int height, final int rotation, final int depth, final int channels, final int sampleRate, final float frameRate, final int colorSpace, final int profile, final int level, final int streamType) {
      this.trackId = trackId;
      this.codec = codec;
      this.width = width;
      this.height = height;
      this.rotation = rotation;
      this.depth = depth;
      this.frameRate = frameRate;
      this.colorSpace = colorSpace;
      this.profile = profile;
      this.level = level;
      this.streamType = streamType;
      this.channels = channels;
      this.sampleRate = sampleRate;
   }

}
