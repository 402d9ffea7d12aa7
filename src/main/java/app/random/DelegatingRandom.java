/*
 * A serializable random generator that forwards every call to the one source held in
 * RandomBase.impl, so all instances draw from the same generator. When serialized, it is written
 * as SerializedSingleton, which resolves back to RandomBase.INSTANCE. A stream that holds a
 * DelegatingRandom directly is rejected by readObject.
 */
package app.random;

import apkmanager.stringen.v1.StringDecoder;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class DelegatingRandom extends RandomBase implements Serializable
{
    // Direct deserialization is rejected.
    private final void readObject(ObjectInputStream input)
        throws InvalidObjectException
    {
        // The exception is thrown whatever the stream contains; only the message comes from the
        // decoder.
        String message = StringDecoder.decodeString("").intern();
        throw new InvalidObjectException(message);
    }

    private final Object writeReplace()
    {
        return SerializedSingleton.INSTANCE;
    }

    @Override
    public final int nextBits(int bitCount)
    {
        return RandomBase.impl.nextBits(bitCount);
    }

    @Override
    public final int nextInt2()
    {
        return RandomBase.impl.nextInt2();
    }

    @Override
    public final int nextInt(final int min, final int max)
    {
        // Forwarding uses impl's own nextInt, so the range checks in RandomBase run against impl's
        // bits.
        return RandomBase.impl.nextInt(min, max);
    }
}
