/*
 * Drives members of e_2 with plain Kotlin, kotlinx.serialization and Flutter objects. The tests
 * check rethrowing a wrapped failure, a KClass to Java class lookup, character and float checks,
 * and Json-only coder checks inside a custom KSerializer. They also check closing a Closeable
 * without letting IOException escape, and five bridge channels registered on a DartExecutor
 * through e_2.Q.
 */
package com.bumptech.glide

import W5.BridgeHolder
import android.os.Parcelable
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.StandardMessageCodec
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.Closeable
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class E2Test {

    /**
     * JsonOnly passes each decoder to e_2.d and each encoder to e_2.c before its string step.
     * These calls must pass with the Json format's coders and throw IllegalStateException with the
     * plain abstract coders below.
     */
    private object JsonOnly : KSerializer<String> {
        override val descriptor = PrimitiveSerialDescriptor("JsonOnly", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): String {
            e_2.d(decoder)
            return decoder.decodeString()
        }

        override fun serialize(encoder: Encoder, value: String) {
            e_2.c(encoder)
            encoder.encodeString(value)
        }
    }

    @Test
    fun failureWrappedByKIsThrownByTAndOtherValuesPass() {
        val error = IllegalStateException()
        // The very same exception object must come back, not a copy or a wrapper.
        val thrown = assertThrows(IllegalStateException::class.java) { e_2.T(e_2.k(error)) }
        assertSame(error, thrown)
        // A plain string and null must go through e_2.T without throwing.
        e_2.T("value")
        e_2.T(null)
    }

    @Test
    fun kotlinClassGivesItsJavaClass() {
        assertEquals(Parcelable::class.java, e_2.v(Parcelable::class))
    }

    @Test
    fun whitespaceAndRounding() {
        // An ordinary space and the no-break space U+00A0 must both count, and a letter must not.
        assertTrue(e_2.I(' '))
        assertTrue(e_2.I('\u00A0'))
        assertFalse(e_2.I('a'))
        // Expected results: 2.5 gives 3 and -2.4 gives -2; NaN throws IllegalArgumentException.
        assertEquals(3, e_2.P(2.5f))
        assertEquals(-2, e_2.P(-2.4f))
        assertThrows(IllegalArgumentException::class.java) { e_2.P(Float.NaN) }
    }

    @Test
    fun jsonCastsAcceptJsonCodersAndRejectOthers() {
        assertEquals("\"a\"", Json.encodeToString(JsonOnly, "a"))
        assertEquals("a", Json.decodeFromString(JsonOnly, "\"a\""))
        // Neither coder comes from the Json format. Each has an empty serializers module, and
        // decodeElementIndex is overridden only because it is abstract.
        val plainEncoder = object : AbstractEncoder() {
            override val serializersModule = EmptySerializersModule()
        }
        val plainDecoder = object : AbstractDecoder() {
            override val serializersModule = EmptySerializersModule()
            override fun decodeElementIndex(descriptor: kotlinx.serialization.descriptors.SerialDescriptor) = 0
        }
        assertThrows(IllegalStateException::class.java) { JsonOnly.serialize(plainEncoder, "a") }
        assertThrows(IllegalStateException::class.java) { JsonOnly.deserialize(plainDecoder) }
    }

    @Test
    fun closeQuietlyClosesAndSwallowsIoErrors() {
        var closed = 0
        // The Closeable counts its close and then throws IOException. That exception must not
        // escape, and null must be accepted, so the count ends at 1.
        e_2.a(Closeable { closed++; throw IOException() })
        e_2.a(null)
        assertEquals(1, closed)
    }

    @Test
    fun fiveBridgeChannelsEachAnswerTheirOwnCall() {
        val executor = DartExecutor()
        // call answers with the channel index and the first argument, and throws
        // IllegalArgumentException on an empty argument list.
        val holder = object : BridgeHolder {
            override val session: BridgeHolder.Session? = null

            override fun call(index: Int, args: List<Any?>): Any? {
                if (args.isEmpty()) throw IllegalArgumentException()
                return "$index:${args[0]}"
            }
        }
        e_2.Q(executor, holder)
        assertEquals(5, executor.channels.size)
        val codec = StandardMessageCodec.INSTANCE
        for (index in 0 until 5) {
            var answer: Any? = null
            // Each channel gets the one-element list ["x"] and must reply with a list holding
            // index:x; for example, channel 3 replies ["3:x"].
            executor.dispatch(index, codec.encodeMessage(listOf("x"))) { answer = codec.decodeMessage(it) }
            assertEquals(listOf("$index:x"), answer)
        }
        var error: Any? = null
        // An empty list makes call throw. The reply must be a three-element list whose first
        // element is the exception's simple name.
        executor.dispatch(2, codec.encodeMessage(emptyList<Any?>())) { error = codec.decodeMessage(it) }
        val wrapped = error as List<*>
        assertEquals("IllegalArgumentException", wrapped[0])
        assertEquals(3, wrapped.size)
    }
}
