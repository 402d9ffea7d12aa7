/*
 * AES-GCM AEAD under the given key, with the output prefix turned into bytes once at construction.
 */
package subtle

import bytes.ByteSequence
import com.google.crypto.tink.Aead
import com.google.crypto.tink.subtle.AesGcmJce

class GcmAead(key: ByteArray, outputPrefix: ByteSequence) : PrefixedAead(outputPrefix.toBytes()) {
    override val aead: Aead = AesGcmJce(key)
}
