/*
 * Holds an int of bit flags with value equality and hashing on the raw int, and lists bits 1 and 2
 * by name in toString.
 */
package app.graphics;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;

public final class DecorationMask {
    public DecorationMask(int i) {
		flags = i;
	}

    public final int flags;
    
	@Override
	public final boolean equals(Object obj)
	{
		if(this == obj)
            return true;
		if (!(obj instanceof DecorationMask))
			return false;
		return this.flags == ((DecorationMask)obj).flags;
	}

	@Override
	public final int hashCode()
	{
		return flags;
	}

	@Override
	public final String toString()
	{
        // Zero flags return a fixed text without building the list.
        if(flags == 0)
            return StringDecoder._se_v1("").intern();

		final var list = new ArrayList();

        if((flags & 1) != 0) {
            list.add(StringDecoder._se_v1("").intern());
		}

        if((flags & 2) != 0) {
		    list.add(StringDecoder._se_v1("").intern());
		}

        // One named bit set gives a prefix plus that name; otherwise the names are joined and
        // closed with ']', so flags 3 list both names and flags 4, which has no named bits, gives
        // the brackets around nothing.
        if(list.size() == 1) {
            return new StringBuilder(StringDecoder._se_v1("").intern())
                .append((String)list.get(0))
				.toString();
		}
            
        return new StringBuilder(StringDecoder._se_v1("").intern())
            .append(String.join(StringDecoder._se_v1("").intern(), list))
			.append(']')
			.toString();
	}
}
