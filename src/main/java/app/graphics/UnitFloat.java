/*
 * Holds a zero DEFAULT constant and a range check that logs a warning rather than throwing.
 */
package app.graphics;

import apkmanager.stringen.v1.StringDecoder;

import log.Logger2;

public abstract class UnitFloat {
	public static final int DEFAULT;

	static {
		DEFAULT = 0;
		validate(0.0f);
		validate(0.5f);
		validate(-1.0f);
		validate(1.0f);
	}

	// Accepts values in [0, 1] or exactly -1.
	public static void validate(float f) {
        // NaN fails every comparison here, so it is warned about.
        if((0.0f <= f && f <= 1.0f) || f == -1.0f)
            return;
        Logger2.warn(StringDecoder._se_v1("").intern());
	}
}
