/*
 * One class implements several callback interfaces and picks some of its behaviour by the kind
 * passed at construction. The transform curve and the key-to-primitive builder switch on kind,
 * while the insets, condition and consumer callbacks ignore it. For kinds 26 to 28,
 * createPrimitive casts the handler to the matching key type, checks its parameters and wraps its
 * key bytes and output prefix in a cipher object. Any other kind, or a failed check, throws
 * GeneralSecurityException.
 */
package app.crypto

import color.DoubleTransform

import filters.Condition

import consumers.ObjectConsumer

import aead.AbstractElement
import aead.CompatKey
import aead.CtrHmacKey
import aead.PushRegistry
import aead.StandardCodec

import bytes.ByteSequence

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import apkmanager.stringen.v1.StringDecoder as H4951928d

import keys.PrimitiveFactory

import java.security.GeneralSecurityException
import java.util.concurrent.ExecutorService

import javax.crypto.spec.SecretKeySpec

import subtle.CompatAead
import subtle.CtrCipher
import subtle.EncryptThenMac
import subtle.GcmAead
import subtle.HmacPrf
import subtle.PushHost

class TaggedDispatcher(@JvmField val kind: Int) :
    DoubleTransform,
    OnApplyWindowInsetsListener,
    Condition,
    ObjectConsumer,
    PrimitiveFactory {
  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val bars = insets.getInsets(519)
    // Only the bottom padding follows the insets, and left, top and right are reset to zero.
    // Returning the insets unchanged lets them keep propagating.
    view.setPadding(0, 0, 0, bars.bottom)
    return insets
  }

  /**
   * Every input is rejected, whatever the arguments.
   */
  override fun test(k0: Int, k1: Int, k2: Int, k3: Int, timeMillis: Int): Boolean = false

  override fun transform(value: Double): Double = when (kind) {
      // piecewise power-curve encoding
      14 -> {
          // The curve is applied to the magnitude, and copySign restores the sign, so negatives
          // mirror positives. For example, -0.001 is below the threshold and becomes about
          // -0.01292.
          val magnitude = if (value < 0.0) -value else value
          Math.copySign(
              if (magnitude >= 0.0031308049535603718) {
                  (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
              } else {
                  magnitude / 0.07739938080495357
              },
              value,
          )
      }
      // piecewise power-curve decoding
      15 -> {
          // This runs the other direction from kind 14, with its own threshold. For example, 0.02
          // is below 0.04045 and becomes 0.02 * 0.0774, about 0.00155.
          val magnitude = if (value < 0.0) -value else value
          Math.copySign(
              if (magnitude >= 0.04045) {
                  Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
              } else {
                  magnitude * 0.07739938080495357
              },
              value,
          )
      }
      else -> value
  }

  /**
   * A null or non-ExecutorService argument throws from the cast. Shutdown stops new tasks but lets
   * already submitted ones finish.
   */
  override fun accept(service: Any?) {
    (service as ExecutorService).shutdown()
  }

  @Throws(GeneralSecurityException::class)
  override fun createPrimitive(handler: com.bumptech.glide.e_2): Any = when (kind) {
        26 -> {
            val proto = handler as CtrHmacKey
            val keySet: ByteArray = (proto.aesKeyBytes.material as ByteSequence).toBytes()
            val params: PushRegistry = proto.parameters
            val ivSize = params.ivSizeBytes
            // The counter-mode cipher takes the AES key and IV size. The HMAC key and hash type
            // build a separate PRF, and both join with the tag size and output prefix in the
            // encrypt-then-MAC result.
            val a_ = CtrCipher(keySet, ivSize)
            val prefix = H4951928d._se_v1("").intern()
            val s = prefix + params.hashType
            val hmacKey: ByteArray = (proto.hmacKeyBytes.material as ByteSequence).toBytes()
            val secretKeySpec = SecretKeySpec(hmacKey, prefix)
            val k_ = HmacPrf(s, secretKeySpec)
            val keySize = params.tagSizeBytes
            val l_ = PushHost(k_, keySize)
            val duration: ByteArray = proto.outputPrefix.toBytes()
            EncryptThenMac(a_, l_, keySize, duration)
        }

        27 -> {
            val proto = handler as CompatKey
            // This fails early when the runtime does not support this AEAD, then rejects any tag
            // size other than 16 bytes.
            if (!CompatAead.COMPATIBILITY.isCompatible()) {
                throw GeneralSecurityException(H4951928d._se_v1("").intern())
            }
            val info: AbstractElement = proto.parameters
            if (info.tagSizeBytes != 16) {
                val prefix = H4951928d._se_v1("").intern()
                throw GeneralSecurityException(prefix + info.tagSizeBytes)
            }
            val length_ = (proto.keyBytes.material as ByteSequence).toBytes()
            val keySize = info.ivSizeBytes
            val duration = proto.outputPrefix.toBytes()
            CompatAead(length_, duration, keySize)
        }

        28 -> {
            val proto = handler as StandardCodec
            val duration = proto.parameters
            val length_ = duration.ivSizeBytes
            val length_2 = duration.tagSizeBytes
            // Only a 12-byte IV and a 16-byte tag are accepted. Each mismatch throws with the
            // offending size appended to the message.
            if (length_ != 12) {
                val prefix = H4951928d._se_v1("").intern()
                throw GeneralSecurityException(prefix + duration.ivSizeBytes)
            }
            if (length_2 != 16) {
                val prefix = H4951928d._se_v1("").intern()
                throw GeneralSecurityException(prefix + length_2)
            }
            val keySize2 = (proto.keyBytes.material as ByteSequence).toBytes()
            val length_3: ByteSequence = proto.outputPrefix
            GcmAead(keySize2, length_3)
        }

        else -> throw GeneralSecurityException(H4951928d._se_v1("").intern())
    }
}
