/*
 * Checks that a keyframe built by AltLongKeyframeFactory keeps the keyframe it was given as next,
 * with that keyframe's value intact.
 */
package app.keyframe

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class KeyframeFactoryTest {
    @Test
    fun factoriesChainKeyframesOntoThePreviousOne() {
        val first = LongKeyframeFactory(10L, null) as Keyframe
        val second = AltLongKeyframeFactory(20L, first) as Keyframe
        assertSame(first, second.next)
        assertEquals(10L, second.next!!.value)
    }
}
