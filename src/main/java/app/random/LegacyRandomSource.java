package app.random;

import java.util.Random;

public final class LegacyRandomSource extends RandomSource
{
    private final ThreadLocal<Random>                randoms = ThreadLocal.withInitial(Random::new);

    @Override
    public final Random                              getRandom()
    {
        return randoms.get();
    }
}
