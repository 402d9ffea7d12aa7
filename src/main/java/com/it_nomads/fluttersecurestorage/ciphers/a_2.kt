package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

interface a_2 {
    fun F(key: SecretKeySpec): ByteArray?

    fun z(wrappedKey: ByteArray): Key?

    fun p()

    fun x(context: Context): Cipher?
}
