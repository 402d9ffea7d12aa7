/*
 * Checks that TaggedDispatcher turns key objects into Aead instances whose ciphertexts Tink's own
 * AES-GCM and AES-EAX implementations read, and the other way round. Each case builds a Tink key
 * from the same 16 key bytes and passes that key's output prefix to our key object, so both sides
 * put the same leading bytes on ciphertexts; assertReadBothWays then checks the exchange. The
 * AbstractElement arguments line up with the Tink parameters' IV size and tag size in that order:
 * 12, 16 for GCM and 16, 16 for EAX. The second test expects GeneralSecurityException for the
 * pairs 16, 16 under dispatcher 28 and 16, 12 under 27.
 */
package app.crypto

import aead.AbstractElement
import aead.CompatKey
import aead.StandardCodec
import aead.SecretKeyBytes
import bytes.ByteSequence
import com.google.crypto.tink.Aead
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.aead.AesEaxKey
import com.google.crypto.tink.aead.AesEaxParameters
import com.google.crypto.tink.aead.AesGcmKey
import com.google.crypto.tink.aead.AesGcmParameters
import com.google.crypto.tink.subtle.AesEaxJce
import com.google.crypto.tink.subtle.AesGcmJce
import com.google.crypto.tink.util.SecretBytes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.security.GeneralSecurityException

class TaggedDispatcherTest {
    /**
     * Holds the values 0 through 15, a 16-byte key shared by our key objects and Tink's.
     */
    private val keyBytes = ByteArray(16) { it.toByte() }
    private val plaintext = "plaintext".toByteArray()
    private val associatedData = "header".toByteArray()

    @Test
    fun gcmAndEaxKeysMakeAeadsThatTinkReads() {
        val gcmKey = AesGcmKey.builder()
            .setParameters(
                AesGcmParameters.builder().setKeySizeBytes(16).setIvSizeBytes(12).setTagSizeBytes(16)
                    .setVariant(AesGcmParameters.Variant.TINK).build()
            )
            .setKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()))
            .setIdRequirement(0x01020304)
            .build()
        // Dispatcher 28 with a StandardCodec is paired here with the GCM key; the prefix comes
        // from the TINK variant with id 0x01020304, so our ciphertexts must start with the same
        // bytes Tink expects.
        val gcm = TaggedDispatcher(28).createPrimitive(
            StandardCodec(AbstractElement(12, 16), SecretKeyBytes(ByteSequence(keyBytes)), ByteSequence(gcmKey.outputPrefix.toByteArray()))
        ) as Aead
        assertReadBothWays(gcm, AesGcmJce.create(gcmKey))

        val eaxKey = AesEaxKey.builder()
            .setParameters(
                AesEaxParameters.builder().setKeySizeBytes(16).setIvSizeBytes(16).setTagSizeBytes(16)
                    .setVariant(AesEaxParameters.Variant.CRUNCHY).build()
            )
            .setKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()))
            .setIdRequirement(7)
            .build()
        // The CRUNCHY variant with id 7 gives a different output prefix, and CompatKey with
        // dispatcher 27 is checked against AES-EAX.
        val eax = TaggedDispatcher(27).createPrimitive(
            CompatKey(AbstractElement(16, 16), SecretKeyBytes(ByteSequence(keyBytes)), ByteSequence(eaxKey.outputPrefix.toByteArray()))
        ) as Aead
        assertReadBothWays(eax, AesEaxJce.create(eaxKey))
    }

    @Test
    fun sizesTinkRefusesAreRefused() {
        assertThrows(GeneralSecurityException::class.java) {
            TaggedDispatcher(28).createPrimitive(
                StandardCodec(AbstractElement(16, 16), SecretKeyBytes(ByteSequence(keyBytes)), ByteSequence(ByteArray(0)))
            )
        }
        assertThrows(GeneralSecurityException::class.java) {
            TaggedDispatcher(27).createPrimitive(
                CompatKey(AbstractElement(16, 12), SecretKeyBytes(ByteSequence(keyBytes)), ByteSequence(ByteArray(0)))
            )
        }
    }

    /**
     * Encrypts on each side and decrypts on the other. It then checks that our decrypt fails when
     * the associated data differs, which shows the associated data is bound into the tag and not
     * ignored.
     */
    private fun assertReadBothWays(ours: Aead, tinks: Aead) {
        assertArrayEquals(plaintext, tinks.decrypt(ours.encrypt(plaintext, associatedData), associatedData))
        assertArrayEquals(plaintext, ours.decrypt(tinks.encrypt(plaintext, associatedData), associatedData))
        assertThrows(GeneralSecurityException::class.java) {
            ours.decrypt(tinks.encrypt(plaintext, associatedData), "other".toByteArray())
        }
    }
}
