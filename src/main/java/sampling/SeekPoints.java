/*
 * Holds positions and table data for seeking, with field contents that depend on the constructor.
 * getPosition hands out a pending maxAddress once, createSeekMap wraps the FlacStreamMetadata held
 * in object, and seekToTime looks up a target in the seek table held in payload.
 */
package sampling;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacSeekTableSeekMap;
import androidx.media3.extractor.FlacStreamMetadata;

import seeking.SeekMap;

import source.SourceHolder;

public final class SeekPoints
  implements SeekMap
{
  public long index;
  public long maxAddress;
  public Object object;
  public Object payload;
  
  public SeekPoints(long paramLong, int paramInt)
  {
	SourceHolder local;
	local = (SourceHolder)object;
    Assertions.checkState(local == null);

    index = paramLong;
    // maxAddress marks the end of paramInt bytes after the start; 100 and 20 give 120.
    maxAddress = paramLong + paramInt;
  }
  
  public SeekPoints(String paramString, byte[] paramArrayOfByte, long paramLong1, long paramLong2)
  {
	object = paramString;
	payload = paramArrayOfByte;
    index =  paramLong1;
    maxAddress =  paramLong2;
  }
  
  public SeekPoints() {}

  @Override
  public final long getPosition(ExtractorInput paramInput)
  {
    long l1 = maxAddress;
	long l2 = 0L;
    if (l1 >= l2)
    {
      maxAddress = -1L;
      // Consumes the pending value: for maxAddress 10 it returns -12 and resets to -1, so the next
      // call returns -1.
      return -(l1 + 2L);
    }
	return -1L;
  }
  
  @Override
  public final androidx.media3.extractor.SeekMap createSeekMap()
  {
	long start = index;
	int x = 0;
    Assertions.checkState(start != -1L);
	Object obj = object;
	return new FlacSeekTableSeekMap((FlacStreamMetadata)obj, start);
  }
  
  @Override
  public final void seekToTime(long paramLong)
  {
    FlacStreamMetadata.SeekTable localPluginHandler = (FlacStreamMetadata.SeekTable)payload;
	long[] array = localPluginHandler.pointSampleNumbers;
    // Floor search over point sample numbers, inclusive and kept in bounds: for [0, 4096, 8192], a
    // target of 5000 stores 4096 and a negative target stores 0.
    int position = Util.binarySearchFloor(array, paramLong, true, true);
    long value = array[position];
	maxAddress = value;
  }
}
