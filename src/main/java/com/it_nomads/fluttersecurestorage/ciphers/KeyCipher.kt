/*
 * Wraps a secret key into bytes and back, deletes the key and supplies a Cipher; three of the four
 * members may return null.
 */
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

interface KeyCipher {
    fun wrap(key: SecretKeySpec): ByteArray?

    fun unwrap(wrappedKey: ByteArray): Key?

    fun deleteKey()

    fun getCipher(context: Context): Cipher?
}
