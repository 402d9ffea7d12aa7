/*
 * Every call returns the same SecureRandom instance, created once when the class loads.
 */
package app.randomimpl;

import app.random.RandomSource;

import java.security.SecureRandom;
import java.util.Random;

public final class SecureRandomSource extends RandomSource
{
    private static final SecureRandom                RANDOM = new SecureRandom();

    @Override
    public final Random getRandom()
    {
        return RANDOM;
    }
}
