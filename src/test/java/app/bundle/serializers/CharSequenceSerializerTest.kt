/*
 * Reading CharSequenceSerializer.descriptor fails the serializer's initialization, and the JVM
 * wraps the IllegalArgumentException thrown there in an ExceptionInInitializerError.
 */
package app.bundle.serializers

import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CharSequenceSerializerTest {
    @Test
    fun itsDescriptorUnderTheHiddenNameIsRefused() {
        val error = assertThrows(ExceptionInInitializerError::class.java) { CharSequenceSerializer.descriptor }
        assertTrue(error.cause is IllegalArgumentException)
    }
}
