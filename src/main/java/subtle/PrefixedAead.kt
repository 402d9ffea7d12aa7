/*
 * AEAD base class that puts a fixed byte prefix before each ciphertext from the inner aead and
 * requires that prefix on decryption.
 */
package subtle

import com.google.crypto.tink.Aead
import java.security.GeneralSecurityException

abstract class PrefixedAead(private val outputPrefix: ByteArray) : Aead {

    protected abstract val aead: Aead

    override fun encrypt(plaintext: ByteArray, associatedData: ByteArray?): ByteArray =
        outputPrefix + aead.encrypt(plaintext, associatedData)

    override fun decrypt(ciphertext: ByteArray, associatedData: ByteArray?): ByteArray {
        // Input that is too short or has a mismatched prefix fails before the inner aead runs.
        // Otherwise the prefix is cut off and the rest is decrypted; a 5-byte prefix and a 40-byte
        // input pass bytes 5 to 39 on.
        if (ciphertext.size < outputPrefix.size ||
            !ciphertext.copyOfRange(0, outputPrefix.size).contentEquals(outputPrefix)
        ) {
            throw GeneralSecurityException("Decryption failed (OutputPrefix mismatch).")
        }
        return aead.decrypt(ciphertext.copyOfRange(outputPrefix.size, ciphertext.size), associatedData)
    }
}
