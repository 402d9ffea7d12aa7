/*
 * Immutable holder for a size, a key-frame flag and a timeUs value, all set once at construction.
 */
package sampling;

public final class TimedValue
{
  public final boolean isKeyFrame;
  public final int sampleSize;
  public final long timeUs;
  
  public TimedValue(int paramInt, boolean paramBoolean, long paramLong)
  {
    timeUs = paramLong;
    isKeyFrame = paramBoolean;
    sampleSize = paramInt;
  }
}
