/*
 * Immutable pair of long start and end values, compared with AbstractElement.isEqual, hashed as 31
 * times the start hash plus the end hash, and printed through AbstractElement.describe.
 */
package app.graphics;

import apkmanager.stringen.v1.StringDecoder;

import unit.AbstractElement;
import unit.StandardCodec;

public final class RangePair {
    static {
        com.bumptech.glide.c_2.A(0);
        com.bumptech.glide.c_2.A(0);
    }

	public RangePair(long start, long end) {
		this.start = start;
		this.end = end;
	}
    
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof RangePair))
			return false;
		if (!AbstractElement.isEqual(start, ((RangePair)obj).start))
			return false;
		if (!AbstractElement.isEqual(end, ((RangePair)obj).end))
			return false;
		return true;
	}
    
	@Override
	public final int hashCode()
	{
		final StandardCodec[] codecs = AbstractElement.VALUES;
		// Example: start 1 and end 2 give 31 * 1 + 2 = 33, since Long.hashCode of a small
		// non-negative long is the value itself.
		return (31 * Long.hashCode(start)) + Long.hashCode(end);
	}

	@Override
	public final String toString()
	{
		return new StringBuilder(StringDecoder._se_v1("").intern())
			.append((Object) AbstractElement.describe(start))
			.append(StringDecoder._se_v1("").intern())
			.append((Object) AbstractElement.describe(end))
			.append(')')
			.toString();
	}

	public final long start;
	public final long end;
}
