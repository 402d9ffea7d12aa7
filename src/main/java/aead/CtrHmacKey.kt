/*
 * Bundles parameters, two separate key byte holders named for AES and HMAC, and an output prefix,
 * over e_2(0).
 */
package aead

import bytes.ByteSequence
import com.bumptech.glide.e_2

class CtrHmacKey(
    @JvmField val parameters: PushRegistry,
    @JvmField val aesKeyBytes: SecretKeyBytes,
    @JvmField val hmacKeyBytes: SecretKeyBytes,
    @JvmField val outputPrefix: ByteSequence,
) : e_2(0)
