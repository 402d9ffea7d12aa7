package sampling;

import app.plugin.PluginHandler;

import checks.Checks;

import extractor.DataSource;
import extractor.ExtractorInput;
import extractor.RangeSeekMap;
import extractor.SeekMapResult;

import seeking.SeekMap;

import source.SourceHolder;

import util.ByteFormat;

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
    Checks.checkState(local == null);

    index = paramLong;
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
      return -(l1 + 2L);
    }
	return -1L;
  }
  
  @Override
  public final SeekMapResult createSeekMap()
  {
	long start = index;
	int x = 0;
    Checks.checkState(start != -1L);
	Object obj = object;
	return new RangeSeekMap((DataSource)obj, start, x);
  }
  
  @Override
  public final void seekToTime(long paramLong)
  {
    PluginHandler localPluginHandler = (PluginHandler)payload;
	long[] array = (long[])localPluginHandler.first;
    int position = ByteFormat.binarySearch(array, paramLong, true);
    long value = array[position];
	maxAddress = value;
  }
}
