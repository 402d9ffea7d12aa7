/*
 * Walks a table of chunk offsets alongside a table of run entries, both read from byte 12 of their
 * buffers. Each advance reads the next offset and, where a new run begins, reloads the per-chunk
 * count. chunkOffset and samplesInChunk hold valid values only after advance has returned true.
 */
package sampling;

import apkmanager.stringen.v1.StringDecoder;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorUtil;

public final class SampleIterator
{
  public int samplesInChunk;
  public long chunkOffset;
  public final boolean fixedSampleSize;
  public final int maxAddress;
  public int nextSampleOffset;
  public int oldReadIndex;
  public final ParsableByteArray sampleReader;
  public int totalReadAdvance;
  public final ParsableByteArray tableReader;
  
  public SampleIterator(ParsableByteArray paramByteReader1, ParsableByteArray paramByteReader2, boolean paramBoolean)
    throws ParserException
  {
    sampleReader = paramByteReader1;
    tableReader = paramByteReader2;
    fixedSampleSize = paramBoolean;
    paramByteReader2.setPosition(12);
	int i = paramByteReader2.readInt();
    maxAddress = i;
    sampleReader.setPosition(12);
	i = sampleReader.readInt();
    oldReadIndex = i;
    // The next int must be 1, or checkContainerInput throws ParserException with a decoded
    // message.
    boolean bool = sampleReader.readInt() == 1;
	String str = StringDecoder.decodeString("").intern();
    ExtractorUtil.checkContainerInput(bool, str);
    // Starting at -1 makes the first advance land on index 0, which matches nextSampleOffset's
    // initial 0 and loads the first run.
    totalReadAdvance = -1;
  }
  
  public final boolean advance()
  {
    int i = totalReadAdvance + 1;
    totalReadAdvance = i;
    int j = maxAddress;
    if (i == j) {
      return false;
    }
	if (fixedSampleSize)
	{
		chunkOffset = tableReader.readLong();
	} else {
		chunkOffset = tableReader.readUnsignedInt();
	}
	if (totalReadAdvance == nextSampleOffset)
	{
		ParsableByteArray localByteReader = sampleReader;
		samplesInChunk = localByteReader.readInt();
		localByteReader.skipBytes(4);
		oldReadIndex--;
		// The next run's start is stored 1-based, hence the minus 1: a value of 5 makes index 4
		// load the next run, and once no entries remain it is -1 and never matches.
		nextSampleOffset = oldReadIndex > 0 ? localByteReader.readInt() - 1 : -1;
	}
	return true;
  }
}
