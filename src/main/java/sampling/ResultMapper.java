/*
 * Adapts a SampleTable to two callbacks: apply passes SampleEntry objects through with a cast, and
 * onSample forwards each timestamp and buffer to CeaUtil.consume, which writes caption samples to
 * the table's samples outputs.
 */
package sampling;

import com.google.common.base.Function;

import app.metadata.SampleListener;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.CeaUtil;

public final class ResultMapper
  implements Function, SampleListener
{
	public final SampleTable owner;

  public ResultMapper(SampleTable paramSampleTable)
  {
	owner = paramSampleTable;
  }

  @Override
	public final Object apply(Object paramObject)
  {
	SampleEntry entry = (SampleEntry)paramObject;
	return entry;
  }
  
  @Override
  public final void onSample(long paramLong, ParsableByteArray paramByteReader)
  {
    SampleTable localSampleTable = owner;
    CeaUtil.consume(paramLong, paramByteReader, localSampleTable.samples);
  }
}
