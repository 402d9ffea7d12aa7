/*
 * Reads values in one of two ways: by popping longs from a ring buffer held in source, or by
 * reading 8-, 16- or 4-bit values from a ParsableByteArray held in source, as chosen by mode.
 * count and lastByte serve both paths, with different meanings in each.
 */
package sampling;

import androidx.media3.common.util.ParsableByteArray;

import java.util.NoSuchElementException;

public final class NibbleReader
  implements ValueReader
{
	public int index;
	public int mode;
	public Object source;
	public int count;
	public int lastByte;

	// pops the head of a ring buffer; lastByte serves as the index mask
	public long nextLong() {

      int i = count;
	  if (i == 0) {
	    throw new NoSuchElementException();
     }
     long[] arrayOfLong = (long[])source;
     int j = index;
     long l = arrayOfLong[j];
     // With lastByte 7, index 7 wraps to 0.
     index = lastByte & (j + 1);
     i--;
     count = i;
     return l;
    }
  
  @Override
  public final int readFirst()
  {
    return -1;
  }
  
  @Override
  public final int readSecond()
  {
	return index;
  }
  
  @Override
  public final int readNext()
  {
	ParsableByteArray localByteReader = (ParsableByteArray)source;
    int i = mode;
    if (i == 8) {
      return localByteReader.readUnsignedByte();
	}
    if (i == 16) {
      return localByteReader.readUnsignedShort();
	}
   // In nibble mode, even calls read a byte and return its high half, and odd calls return that
   // byte's low half; byte 0xA7 gives 10, then 7.
   if (count++ % 2 == 0)
    {
      int j = localByteReader.readUnsignedByte();
      i = (j & 0xF0) >> 4;
      lastByte = j;
      return i;
    }
    return lastByte & 0xF;
  }
}
