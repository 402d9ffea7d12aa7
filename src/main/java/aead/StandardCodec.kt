/*
 * Same fields as CompatKey (parameters, key bytes and an output prefix) over e_2(0).
 */
package aead

import bytes.ByteSequence
import com.bumptech.glide.e_2

class StandardCodec(
    @JvmField val parameters: AbstractElement,
    @JvmField val keyBytes: SecretKeyBytes,
    @JvmField val outputPrefix: ByteSequence,
) : e_2(0)
