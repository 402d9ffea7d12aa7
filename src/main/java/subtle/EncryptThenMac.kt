/*
 * AEAD built by EncryptThenAuthenticate from a cipher, a MAC and macLength, with PrefixedAead
 * adding and checking the output prefix.
 */
package subtle

import com.google.crypto.tink.Aead
import com.google.crypto.tink.Mac
import com.google.crypto.tink.subtle.EncryptThenAuthenticate
import com.google.crypto.tink.subtle.IndCpaCipher

class EncryptThenMac(cipher: IndCpaCipher, mac: Mac, macLength: Int, outputPrefix: ByteArray) :
    PrefixedAead(outputPrefix) {
    override val aead: Aead = EncryptThenAuthenticate(cipher, mac, macLength)
}
