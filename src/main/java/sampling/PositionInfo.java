/*
 * Holds position data whose toString, for instances built with the three-argument constructor
 * (type 0), joins offset formatted through ByteFormat, the timestamp and the index between decoded
 * text pieces; the no-argument form (type 1) falls back to Object.toString.
 */
package sampling;

import album.compress.MiscHelpers;

import apkmanager.stringen.v1.StringDecoder;

import extractor.ProgressNotifier;

import util.ByteFormat;

public final class PositionInfo
  implements ProgressNotifier
{
  public int index;
  public int offset;
  public long timestamp;
  public final int type;
  
  public PositionInfo()
  {
    type = 1;
  }
  
  public PositionInfo(int paramInt1, int paramInt2, long paramLong)
  {
    type = 0;
    // The first argument is offset and the second is index, the reverse of field order.
    offset = paramInt1;
    timestamp = paramLong;
    index = paramInt2;
  }
  
  @Override
  public final String toString()
  {
    switch (type)
    {
    case 0:
	  StringBuilder sb1 = new StringBuilder();
	  String prefix = StringDecoder.decodeString("").intern();
	  StringBuilder val = sb1.append(prefix);
	  String formatted = ByteFormat.format(offset);
	  val.append(formatted);
	  String infix = StringDecoder.decodeString("").intern();
	  val.append(infix);
      long l = timestamp;
	  val.append(l);
	  String tail = StringDecoder.decodeString("").intern();
      val.append(tail);
	  String label = StringDecoder.decodeString("").intern();
	  return MiscHelpers.appendIntString(sb1, index, label);
    default: 
      return super.toString();
    }
  }
}
