/*
 * Written in place of DelegatingRandom when serialized. On reading, readResolve replaces it with
 * the shared RandomBase.INSTANCE.
 */
package app.random;

import java.io.Serializable;

public final class SerializedSingleton implements Serializable
{
    public static final SerializedSingleton          INSTANCE;
    private static final long                        serialVersionUID = 0L;

    static
    {
        INSTANCE = new SerializedSingleton();
    }

    private final Object readResolve()
    {
        return RandomBase.INSTANCE;
    }
}
