/*
 * Checks that AbstractDecoder.getAudioManager works from a background thread and returns the same
 * AudioManager for the same context, and how packInts combines two ints.
 */
package app.codec2

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbstractDecoderTest {

    @Test
    fun audioManagerIsFetchedOffTheMainThreadAndKeptForTheSameContext() {
        val context = RuntimeEnvironment.getApplication()
        var fetched: android.media.AudioManager? = null
        // The worker prepares its own Looper before fetching. join waits at most 5 seconds, so a
        // hang fails the assertNotNull below.
        val worker = Thread {
            android.os.Looper.prepare()
            fetched = AbstractDecoder.getAudioManager(context)
        }
        worker.start()
        worker.join(5000)
        assertNotNull(fetched)
        // The second fetch, on the test thread, returns the very object the worker got, so the
        // manager is kept per context rather than made per call.
        assertSame(fetched, AbstractDecoder.getAudioManager(context))
        // packInts puts its first argument in the high 32 bits and its second in the low 32, so 7
        // and 9 give 0x0000000700000009.
        assertEquals(0x0000000700000009L, AbstractDecoder.packInts(7, 9))
    }
}
