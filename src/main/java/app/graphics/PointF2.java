/*
 * Immutable pair of float coordinates with value equality, a 31-based hash and a text form closed
 * with ')'.
 */
package app.graphics;

import apkmanager.stringen.v1.StringDecoder;

public final class PointF2 {
	
	public PointF2(float x, float y) {
		this.x = x;
		this.y = y;
	}
    
	@Override
	public final boolean equals(Object obj)
	{
		if(this == obj)
            return true;
		if (!(obj instanceof PointF2))
			return false;
		final var pt = (PointF2)obj;
		// Primitive float == is used, so a point holding NaN is unequal even to a copy of itself;
		// only the identity check above returns true for it.
		if(x == pt.x && y == pt.y)
            return true;
		return false;
	}

	@Override
	public final int hashCode()
	{
		return (Float.hashCode(x) * 31) + Float.hashCode(y);
	}

	@Override
	public final String toString()
	{
		return new StringBuilder(StringDecoder._se_v1("").intern())
			.append(x)
			.append(StringDecoder._se_v1("").intern())
			.append(y)
			.append(')')
			.toString();
	}
	
	public final float x;
	public final float y;
}
