/*
 * Wraps a packed long color value, reading its alpha and its readable form through ColorUtils and
 * comparing instances by that packed value.
 */
package app.graphics;

import apkmanager.stringen.v1.StringDecoder;

import app.canvas.ColorUtils;

import log.Logger2;

public final class ColorValue implements PushManager {

	public final long packedValue;
			
	public ColorValue(long packedValue) {
		this.packedValue = packedValue;
        
		// Only a packed value of 16 reaches the error log below; any other value returns as soon
		// as the field is set.
		if(packedValue != 16L)
			return;
		
		Logger2.error(StringDecoder._se_v1("").intern());
	}

	@Override
	public final float getAlpha() {
		return ColorUtils.alpha(packedValue);
	}
	
	@Override
	public final long getPackedValue() {
		return packedValue;
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		
		if (!(obj instanceof ColorValue))
			return false;

		// Two instances are equal when ColorUtils.isEqual accepts their packed values, not by a
		// plain == on the longs.
		if (!ColorUtils.isEqual(packedValue, ((ColorValue)obj).packedValue))
			return false;

		return true;
	}

	@Override
	public final int hashCode()
	{
		int mode = ColorUtils.mode;
		return Long.hashCode(packedValue);
	}

	@Override
	public final String toString()
	{
		return new StringBuilder(StringDecoder._se_v1("").intern())
			.append((Object) ColorUtils.describe(packedValue))
			.append(')')
			.toString();
	}
}
