/*
 * Checks the random-number layer under Robolectric. It checks that the shared RandomBase.INSTANCE
 * draws from a SecureRandomSource and keeps nextInt inside a half-open range, and that
 * LegacyRandomSource gives each thread its own Random. It also checks that a serialized INSTANCE
 * reads back as the same object, and which object types ThreadLocalFactory builds for several
 * kinds. Only the first and third tests touch the RandomBase singleton; the others build their own
 * objects.
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import app.randomimpl.SecureRandomSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RandomBaseTest
{
    @Test
    public void defaultRandomDrawsInRangeFromPlatformSource()
    {
        assertTrue(RandomBase.impl instanceof SecureRandomSource);
        // Two hundred rounds per range make an out-of-range draw likely to show. The ranges are
        // half-open, so 5, 17 and Integer.MAX_VALUE are never valid results.
        for(int i = 0; i < 200; i++)
        {
            int small = RandomBase.INSTANCE.nextInt(-3, 5);
            assertTrue(small >= -3 && small < 5);
            int odd = RandomBase.INSTANCE.nextInt(10, 17);
            assertTrue(odd >= 10 && odd < 17);
            // This range spans 2^32 - 2 values, more than an int can hold as a width, yet the
            // result must still fall strictly inside it.
            int wide = RandomBase.INSTANCE.nextInt(Integer.MIN_VALUE + 1, Integer.MAX_VALUE);
            assertTrue(wide > Integer.MIN_VALUE && wide < Integer.MAX_VALUE);
        }
        // A range of width one, [7, 8), leaves 7 as the only possible result.
        assertEquals(7, RandomBase.INSTANCE.nextInt(7, 8));
        // An empty range, where the lower bound equals the upper, must be refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RandomBase.INSTANCE.nextInt(5, 5));
    }

    @Test
    public void legacySourceWrapsOneRandomPerThread() throws Exception
    {
        LegacyRandomSource source = new LegacyRandomSource();
        Random mine = source.getRandom();
        // Two calls on one thread must return the identical Random.
        assertSame(mine, source.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        // The second thread asks the same source. Joining it makes its write to other visible
        // before the comparison below.
        Thread thread = new Thread(() -> other.set(source.getRandom()));
        thread.start();
        thread.join();
        assertNotSame(mine, other.get());
        for(int i = 0; i < 100; i++)
        {
            // The legacy source keeps the same half-open contract: 1 << 20 is 1048576, so results
            // run from 0 to 1048575.
            int value = source.nextInt(0, 1 << 20);
            assertTrue(value >= 0 && value < (1 << 20));
        }
    }

    @Test
    public void serializedDefaultRandomResolvesToTheSingleton() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            // The singleton goes through standard Java serialization, and assertSame then demands
            // the identical instance back, not an equal copy.
            out.writeObject(RandomBase.INSTANCE);
        }
        try(ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
        {
            assertSame(RandomBase.INSTANCE, in.readObject());
        }
    }

    @Test
    public void threadLocalFactoryKinds()
    {
        // Kind 0 must yield a Random, 6 a SecureRandom, 3 a DateFormat in GMT and 4 a
        // CoroutineContext. Apart from one draw and the time zone, only the types are checked.
        assertTrue(new ThreadLocalFactory(0).get() instanceof Random);
        SecureRandom secure = (SecureRandom)new ThreadLocalFactory(6).get();
        assertTrue(secure.nextInt(10) < 10);
        DateFormat format = (DateFormat)new ThreadLocalFactory(3).get();
        assertEquals("GMT", format.getTimeZone().getID());
        assertTrue(new ThreadLocalFactory(4).get() instanceof CoroutineContext);
        // Cipher names are hidden strings, so no cipher can be made.
        assertThrows(IllegalStateException.class, () -> new ThreadLocalFactory(7).get());
    }
}
