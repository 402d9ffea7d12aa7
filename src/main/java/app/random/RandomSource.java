/*
 * Adapts a java.util.Random, supplied by the subclass through getRandom, to RandomBase's raw-bit
 * methods.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends RandomBase
{
    public abstract Random                           getRandom();

    public RandomSource()
    {
        super();
    }

    @Override
    public final int nextBits(final int bitCount)
    {
        // Keeps the top bitCount bits. For bitCount 0 the mask (-0 >> 31) is 0, so the result is 0
        // even though a shift by 32 acts as a shift by 0.
        return ((-bitCount) >> 31) & (getRandom().nextInt() >>> (32 - bitCount));
    }

    @Override
    public final int nextInt2()
    {
        return getRandom().nextInt();
    }
}
