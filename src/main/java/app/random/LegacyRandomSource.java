/*
 * Returns perThread.get() cast to Random; the cast throws if that yields another type.
 */
package app.random;

import java.util.Random;

public final class LegacyRandomSource extends RandomSource
{
    private final ThreadLocalFactory                 perThread = new ThreadLocalFactory(0);

    @Override
    public final Random getRandom()
    {
        return (Random)perThread.get();
    }
}
