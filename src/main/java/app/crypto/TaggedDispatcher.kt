package app.crypto

import listeners.Listener
import listeners.ListenerEvent
import listeners.ListenerInvoker

import extractor.InstanceFactory
import extractor.ReflectedInstance

import primary.PrimaryInstance
import secondary.SecondaryInstance
import fallback.FallbackInstance

import color.DoubleTransform
import color.TransferCurves

import filters.Condition

import mapping.ObjectMapper
import consumers.ObjectConsumer

import pairs.ValuePair

import aead.AbstractElement
import aead.CipherKey
import aead.CompatKey
import aead.CtrHmacKey
import aead.PushRegistry
import aead.StandardCodec

import cipher.CipherConfig
import cipher.ConfiguredAead
import cipher.PrefixedAead

import core.Aead

import bytes.ByteSequence

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import apkmanager.stringen.v1.H4951928d

import keys.KeyManagerRegistry
import keys.KeysetHandle
import keys.LegacyKey
import keys.PrimitiveFactory
import keys.PrimitiveRegistry

import proto.KeyStatusType

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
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
    com.google.common.base.e_2,
    ListenerInvoker,
    ObjectMapper,
    InstanceFactory,
    DoubleTransform,
    OnApplyWindowInsetsListener,
    Condition,
    ObjectConsumer,
    PrimitiveFactory {
  @Throws(
      ClassNotFoundException::class,
      IllegalAccessException::class,
      NoSuchMethodException::class,
      InvocationTargetException::class,
  )
  fun findConstructor(): Constructor<*>? = when (kind) {
        // Only available when the looked-up static flag method reports true.
        9 ->
            if (true == Class.forName(H4951928d._se_v1("").intern())
                    .getMethod(H4951928d._se_v1("").intern())
                    .invoke(null)
            ) {
                Class.forName(H4951928d._se_v1("").intern())
                    .asSubclass(ReflectedInstance::class.java)
                    .getConstructor(Int::class.java)
            } else {
                null
            }

        else ->
            Class.forName(H4951928d._se_v1("").intern())
                .asSubclass(ReflectedInstance::class.java)
                .getConstructor()
    }

  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val bars = insets.a.h(519)
    view.setPadding(0, 0, 0, bars.bottom)
    return insets
  }

  override fun apply(input: Any?): Any? {
    val pair = input as ValuePair
    return when (kind) {
        0 -> pair.first
        else -> pair.second
    }
  }

  override fun createInstances(): Array<ReflectedInstance> = when (kind) {
        11 -> arrayOf(PrimaryInstance(0))
        12 -> arrayOf(SecondaryInstance())
        else -> arrayOf(FallbackInstance())
    }

  override fun dispatch(
    builder: Listener,
    extensionRegistry: ListenerEvent,
    unknownFields: Boolean,
  ) {
    when (kind) {
      2 -> builder.onAttached(extensionRegistry)
      3 -> builder.onDetached(extensionRegistry)
      4 -> builder.onChanged(extensionRegistry)
      5 -> builder.onCleared()
      else -> builder.onClosed()
    }
  }

  override fun test(k0: Int, k1: Int, k2: Int, k3: Int, timeMillis: Int): Boolean = false

  override fun transform(value: Double): Double = when (kind) {
      // piecewise power-curve encoding
      14 -> {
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
      16 -> TransferCurves.encode(TransferCurves.STANDARD, value)
      17 -> TransferCurves.decode(TransferCurves.STANDARD, value)
      18 -> TransferCurves.encodeExtended(TransferCurves.EXTENDED, value)
      19 -> TransferCurves.decodeExtended(TransferCurves.EXTENDED, value)
      else -> value
  }

  override fun accept(service: Any?) {
    (service as ExecutorService).shutdown()
  }

  @Throws(GeneralSecurityException::class)
  override fun createPrimitive(handler: com.bumptech.glide.e_2): Any = when (kind) {
        25 -> {
            val keysetHandle: KeysetHandle = (handler as LegacyKey).serialization
            LegacyKey.validate(keysetHandle)
            val primaryId: Int? = keysetHandle.keyId
            val wrapper = PrimitiveRegistry.GLOBAL
                .getManager(Aead::class.java, keysetHandle.typeUrl)
                .getPrimitive(keysetHandle.serializedKey) as Aead
            val prefixType: KeyStatusType = keysetHandle.prefixType
            val keyMaterial: ByteArray = when (prefixType) {
                    KeyStatusType.RAW -> KeyManagerRegistry.EMPTY_PREFIX.toBytes()
                    KeyStatusType.LEGACY, KeyStatusType.CRUNCHY ->
                        KeyManagerRegistry.legacyPrefix(primaryId).toBytes()

                    KeyStatusType.TINK -> KeyManagerRegistry.tinkPrefix(primaryId).toBytes()

                    else -> {
                        val prefix = H4951928d._se_v1("").intern()
                        throw GeneralSecurityException(prefix + prefixType)
                    }
                }
            PrefixedAead(wrapper, keyMaterial)
        }

        26 -> {
            val proto = handler as CtrHmacKey
            val keySet: ByteArray = (proto.aesKeyBytes.material as ByteSequence).toBytes()
            val params: PushRegistry = proto.parameters
            val ivSize = params.ivSizeBytes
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

        else -> {
            val proto = handler as CipherKey
            val config = CipherConfig(20)
            if (!ConfiguredAead.isSupported(CipherConfig.defaultConfig())) {
                throw IllegalStateException(H4951928d._se_v1("").intern())
            }
            val keyBytes = (proto.keyBytes.material as ByteSequence).toBytes()
            val keySize2 = proto.outputPrefix.toBytes()
            ConfiguredAead(keyBytes, keySize2, config)
        }
    }
}
