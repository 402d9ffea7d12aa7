package app.randomimpl;

import app.random.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class SecureRandomSource extends RandomSource
{
    @Override
    public final Random getRandom()
    {
        return ThreadLocalRandom.current();
    }
}
