package sampling;

import com.google.common.base.Function;

import app.metadata.SampleListener;

import extractor.MpegAudioTables;

import util.ByteReader;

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
  public final void onSample(long paramLong, ByteReader paramByteReader)
  {
    SampleTable localSampleTable = owner;
    MpegAudioTables.readSample(paramLong, paramByteReader, localSampleTable.samples);
  }
}
