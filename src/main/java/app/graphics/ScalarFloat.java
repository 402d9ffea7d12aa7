/*
 * Wraps one float with value equality, hashing and a text form closed with ')'.
 */
package app.graphics;

import apkmanager.stringen.v1.StringDecoder;

public final class ScalarFloat {

	public final float value;
	
	public ScalarFloat(float v) {
		value = v;
	}

	@Override
	public final boolean equals(Object obj)
	{
		// Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, the same as
		// Float.hashCode; null fails instanceof and returns false.
		if(obj instanceof ScalarFloat)
			return Float.compare(value, ((ScalarFloat)obj).value) == 0;

		return false;
	}

	@Override
	public final int hashCode()
	{
		return Float.hashCode(value);
	}

	@Override
	public final String toString()
	{
		return new StringBuilder(StringDecoder._se_v1("").intern())
			.append(value)
			.append(')')
			.toString();
	}
}
