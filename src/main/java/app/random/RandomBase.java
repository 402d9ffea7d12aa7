/*
 * Base for drawing uniform integers from raw random bits. The source is picked once, at class
 * load: LegacyRandomSource when PlatformVersion.version is known and below 34, otherwise
 * SecureRandomSource, which also covers a null version. Subclasses supply nextBits and nextInt2,
 * and nextInt(min, max) turns them into a value in [min, max) without modulo bias.
 */
package app.random;

import apkmanager.stringen.v1.StringDecoder;

import app.platform.PlatformVersion;
import app.randomimpl.SecureRandomSource;

public abstract class RandomBase
{
    public static final DelegatingRandom             INSTANCE;
    public static final RandomSource                 impl;

    static
    {
        // INSTANCE exists before impl is assigned; this works because DelegatingRandom reads impl
        // only at call time.
        INSTANCE =
            new DelegatingRandom();

        Integer v = PlatformVersion.version;
        boolean m =
            (null != v &&
             v.intValue() < 34);
        impl =
            (m)
                ? (new LegacyRandomSource())
                : (new SecureRandomSource());
    }

    public abstract int                              nextBits(int bitCount);

    public abstract int                              nextInt2();

    public int                                       nextInt(int min, int max)
    {
        // An empty or reversed range throws, e.g. nextInt(5, 5) or nextInt(5, 3).
        if(max <= min)
        {
            String enter = StringDecoder.decodeString("").intern();
            String between = StringDecoder.decodeString("").intern();
            String close = StringDecoder.decodeString("").intern();
            String message =
                enter+min+
                between+max+
                close;
            throw new java.lang.IllegalArgumentException(message.toString());
        }

        int n = max - min;
        // n is positive for widths up to 2^31 - 1. A width of exactly 2^31 wraps to
        // Integer.MIN_VALUE, which still passes the power-of-two test: min = -2^31, max = 0 gives
        // nb = 31 and results in [-2^31, -1].
        if((n > 0) ||
            (n == Integer.MIN_VALUE))
        {
            int offset;
            if((-n & n) == n)
            {
                // n is a power of two: take just the needed bits.
                int nb = 31 - Integer.numberOfLeadingZeros(n);
                int r = nextBits(nb);
                offset = r;
            }
            else
            {
                // Reject values from the incomplete last block.
                int bits, length;
                do
                {
                    // The unsigned shift clears the sign bit, so bits lies in [0, 2^31).
                    bits = nextInt2() >>> 1;
                    length = bits % n;
                }
                while(n - 1 + (bits - length) < 0);

                offset = length;
            }
            int result = min + offset;

            return result;
        }

        // The range overflows int: draw until a value falls inside.
        int v, length;
        // Reached when the width exceeds 2^31, e.g. min = -2^31, max = 1. A full 32-bit draw is
        // kept only if it lies inside the range, so more than half of the draws succeed.
        do
        {
            v = nextInt2();
        }
        while(min > v || v >= max);
        length = v;

        return length;
    }
}
