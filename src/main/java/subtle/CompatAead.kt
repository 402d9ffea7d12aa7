/*
 * AES-EAX AEAD built from the given key and IV size, with PrefixedAead adding the output prefix.
 * COMPATIBILITY exposes AesEaxJce's FIPS setting.
 */
package subtle

import com.google.crypto.tink.Aead
import com.google.crypto.tink.config.internal.TinkFipsUtil
import com.google.crypto.tink.subtle.AesEaxJce

class CompatAead(key: ByteArray, outputPrefix: ByteArray, ivSizeBytes: Int) : PrefixedAead(outputPrefix) {
    override val aead: Aead = AesEaxJce(key, ivSizeBytes)

    companion object {
        @JvmField
        val COMPATIBILITY: TinkFipsUtil.AlgorithmFipsCompatibility = AesEaxJce.FIPS
    }
}
