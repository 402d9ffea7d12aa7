package app.bridge3

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebViewClient

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import apkmanager.stringen.v1.StringDecoder

import j4.B0_2
import j4.C0_2
import j4.b1_2
import j4.o0_2
import j4.r0_2
import j4.u0_2
import j4.x0_2

import java.security.GeneralSecurityException

// kind selects which of the merged handlers this instance acts as
class ProgressNotifier(val kind: Int) : M5.c_2, M5.b_2, OnApplyWindowInsetsListener, e4.v_2, e4.t_2, e4.e_2, e4.c_2 {

    constructor(kind: Int, extra: Any?) : this(kind)

    override fun d(p0: Any?) {
        val kind = this.kind
        val tag = StringDecoder._se_v1("").intern()

        when (kind) {
            0 -> {
                if (p0 is List<*>) {
                    if (p0.size > 1) {
                        val setting: String = p0[0] as String
                        val name: String = p0[1] as String
                        val text: String? = p0[2] as String?
                        com.bumptech.glide.e_2.k(ConnectionInfo(setting, name, text))
                        val channelCode = BridgeChannel.channelCode
                    } else {
                        val channelCode = BridgeChannel.channelCode
                    }
                } else {
                    B4.a_2.A(tag, StringDecoder._se_v1("").intern(), "")
                    val channelCode = BridgeChannel.channelCode
                }
            }

            3 -> {
                if (p0 is List<*>) {
                    if (p0.size > 1) {
                        val setting: String = p0[0] as String
                        val name: String = p0[1] as String
                        val text: String? = p0[2] as String?
                        com.bumptech.glide.e_2.k(ConnectionInfo(setting, name, text))
                        val channelCode = StorageChannel.channelCode
                    } else {
                        val channelCode = StorageChannel.channelCode
                    }
                } else {
                    B4.a_2.A(tag, StringDecoder._se_v1("").intern(), "")
                    val channelCode = StorageChannel.channelCode
                }
            }

            in 4..16 -> {
                if (p0 is List<*>) {
                    if (p0.size > 1) {
                        val setting: String = p0[0] as String
                        val name: String = p0[1] as String
                        val text: String? = p0[2] as String?
                        com.bumptech.glide.e_2.k(ConnectionInfo(setting, name, text))
                        val channelCode = BridgeWebViewClient.channelCode
                    } else {
                        val channelCode = BridgeWebViewClient.channelCode
                    }
                } else {
                    B4.a_2.A(tag, StringDecoder._se_v1("").intern(), "")
                    val channelCode = BridgeWebViewClient.channelCode
                }
            }

            else -> {
                if (p0 is List<*>) {
                    if (p0.size > 1) {
                        val setting: String = p0[0] as String
                        val name: String = p0[1] as String
                        val text: String? = p0[2] as String?
                        com.bumptech.glide.e_2.k(ConnectionInfo(setting, name, text))
                        val channelCode = BridgeWebViewClient.channelCode
                    } else {
                        val channelCode = BridgeWebViewClient.channelCode
                    }
                } else {
                    B4.a_2.A(tag, StringDecoder._se_v1("").intern(), "")
                    val channelCode = BridgeWebViewClient.channelCode
                }
            }
        }
    }

    override fun b(byteBuffer: Any?, reply: C.K_2) {
        when (kind) {
            1 -> {
                val args = byteBuffer as List<*>
                val arg0 = args[0] as WebSettings
                val arg1 = args[1] as Boolean
                val results = try {
                    R0.d_2.q(arg0, arg1)
                    android.support.v4.media.a_2.N(null)
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.d(results)
            }

            2 -> {
                val args = byteBuffer as List<*>
                val arg0 = args[0] as WebStorage
                val results = try {
                    arg0.deleteAllData()
                    android.support.v4.media.a_2.N(null)
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.d(results)
            }

            18 -> {
                val args = byteBuffer as List<*>
                val arg0 = args[0] as WebViewClient
                val arg1 = args[1] as Boolean
                val results = try {
                    if (arg0 is BridgeWebViewClient) {
                        arg0.overrideFlag = arg1
                        android.support.v4.media.a_2.N(null)
                    } else {
                        throw IllegalStateException(StringDecoder._se_v1("").intern())
                    }
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.d(results)
            }

            else -> {
                val arg = (byteBuffer as List<*>)
                    .get(0) as String
                val results = try {
                    android.support.v4.media.a_2.N(
                        android.support.v4.media.session.b_2.w(
                            arg
                        )
                    )
                } catch (exception: Throwable) {
                    android.support.v4.media.session.b_2.G(exception)
                }
                reply.d(results)
            }
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        return windowInsets
    }

    @Throws(GeneralSecurityException::class)
    override fun i(serialized: e4.F_2): V3.k_2 {
        return when (kind) {
            22 -> {
                val serializedProto = serialized.b
                if (serializedProto.E() != StringDecoder._se_v1("").intern()) {
                    throw IllegalArgumentException(
                        StringBuilder(StringDecoder._se_v1("").intern())
                            .append(serializedProto.E()).toString()
                    )
                }
                val privProto: j4.o
                try {
                    privProto = j4.o.E(
                        serializedProto.F(),
                        com.google.crypto.tink.shaded.protobuf.r_2.a()
                    )
                } catch (e: com.google.crypto.tink.shaded.protobuf.J_2) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern(), e)
                }
                if (privProto.C().E() != 0) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern())
                }
                val builder = W3.k_2.b()
                builder.i(privProto.B().C())
                builder.j(privProto.C().C())
                builder.k(privProto.B().D().B())
                builder.m(privProto.C().D().D())
                builder.e = X3.b_2.b(
                    privProto.C().D().C()
                )
                builder.f = X3.b_2.d(
                    serializedProto.D()
                )
                builder.c()
            }

            else -> {
                val serializedProto = serialized.b
                if (serializedProto.E() != StringDecoder._se_v1("").intern()) {
                    throw IllegalArgumentException(
                        StringBuilder(StringDecoder._se_v1("").intern())
                            .append(serializedProto.E()).toString()
                    )
                }
                val privProto: j4.D_2
                try {
                    privProto = j4.D_2.E(
                        serializedProto.F(),
                        com.google.crypto.tink.shaded.protobuf.r_2.a()
                    )
                } catch (e: com.google.crypto.tink.shaded.protobuf.J_2) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern(), e)
                }
                val builder = W3.n_2.b()
                builder.V(privProto.B())
                builder.U(privProto.C().B())
                builder.Y()
                builder.f = X3.d_2.c(
                    serializedProto.D()
                )
                builder.q()
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun f(keyData: e4.H_2): com.bumptech.glide.e_2 {
        val kind = this.kind
        val typedKeyData = (keyData as e4.E_2)
        return when (kind) {
            24 -> {
                if (typedKeyData.a != StringDecoder._se_v1("").intern()) {
                    throw IllegalArgumentException(StringDecoder._se_v1("").intern())
                }

                val privateKey: j4.l_2
                try {
                    privateKey = j4.l_2.F(
                        typedKeyData.c,
                        com.google.crypto.tink.shaded.protobuf.r_2.a()
                    )
                } catch (e: com.google.crypto.tink.shaded.protobuf.J_2) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern())
                }
                if (privateKey.D() != 0) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern())
                }
                if (privateKey.B().E() != 0) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern())
                }
                if (privateKey.C().E() != 0) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern())
                }
                val keyBuilder = W3.k_2.b()
                keyBuilder.i(privateKey.B().C().size())
                keyBuilder.j(privateKey.C().C().size())
                keyBuilder.k(privateKey.B().D().B())
                keyBuilder.m(privateKey.C().D().D())
                keyBuilder.e = X3.b_2.b(
                    privateKey.C().D().C()
                )
                keyBuilder.f = X3.b_2.d(
                    typedKeyData.e
                )
                val fhKey = keyBuilder.c()
                val builder = A2.A_2(9, false).apply {
                    d = null
                    e = null
                    f = null
                    c = fhKey
                }
                val rawSigningKey = privateKey.B().C().j()
                builder.d = com.google.common.base.k_2(17, l4.a_2.a(rawSigningKey))
                val rawVerifyingKey = privateKey.C().C().j()
                builder.e = com.google.common.base.k_2(17, l4.a_2.a(rawVerifyingKey))
                builder.f = typedKeyData.f
                builder.o()
            }

            else -> {
                if (typedKeyData.a != StringDecoder._se_v1("").intern()) {
                    throw IllegalArgumentException(StringDecoder._se_v1("").intern())
                }
                val privateKey: j4.A_2
                try {
                    privateKey = j4.A_2.F(
                        typedKeyData.c,
                        com.google.crypto.tink.shaded.protobuf.r_2.a()
                    )
                } catch (e: com.google.crypto.tink.shaded.protobuf.J_2) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern())
                }
                if (privateKey.D() != 0) {
                    throw GeneralSecurityException(StringDecoder._se_v1("").intern())
                }

                val keyBuilder = W3.n_2.b()
                keyBuilder.V(privateKey.B().size())
                keyBuilder.U(privateKey.C().B())
                keyBuilder.Y()
                keyBuilder.f = X3.d_2.c(
                    typedKeyData.e
                )
                val fhKey = keyBuilder.q()

                val outer = A4.b_2(18, false).apply {
                    d = null
                    e = null
                    c = fhKey
                }
                val bytes: ByteArray = privateKey.B().j()
                outer.d = com.google.common.base.k_2(17, l4.a_2.a(bytes))
                outer.e = typedKeyData.f
                outer.u()
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun c(key: V3.k_2): e4.F_2 {
        return when (kind) {
            21 -> {
                val fhKey = (key as W3.k_2)
                val templateBuilder: B0_2 = C0_2.G()
                templateBuilder.j(
                    StringDecoder._se_v1("").intern()
                )

                val formatBuilder = j4.o.D()
                val firstParamsBuilder = j4.u_2.E()
                val sizeParamsBuilder = j4.x_2.C()
                val sizeValue = fhKey.c
                sizeParamsBuilder.f()
                j4.x_2.z(sizeParamsBuilder.c as j4.x_2, sizeValue)
                val sizeParams = sizeParamsBuilder.c() as j4.x_2
                firstParamsBuilder.f()
                j4.u_2.z(firstParamsBuilder.c as j4.u_2, sizeParams)
                val firstKeySize = fhKey.a
                firstParamsBuilder.f()
                j4.u_2.A(firstParamsBuilder.c as j4.u_2, firstKeySize)
                val firstParams = firstParamsBuilder.c() as j4.u_2
                formatBuilder.f()
                j4.o.z(formatBuilder.c as j4.o, firstParams)

                val secondParamsBuilder = r0_2.F()
                val secondParamsValue: u0_2 = X3.b_2.a(fhKey)
                secondParamsBuilder.f()
                r0_2.z(secondParamsBuilder.c as r0_2, secondParamsValue)
                val secondKeySize = fhKey.b_4
                secondParamsBuilder.f()
                r0_2.A(secondParamsBuilder.c as r0_2, secondKeySize)
                val secondParams = secondParamsBuilder.c() as r0_2
                formatBuilder.f()
                j4.o.A(formatBuilder.c as j4.o, secondParams)

                templateBuilder.k((formatBuilder.c() as j4.o).f())
                templateBuilder.i(X3.b_2.c(fhKey.e))
                e4.F_2.a(templateBuilder.c() as C0_2)
            }

            25 -> {
                val fhKey = (key as W3.n_2)
                val templateBuilder: B0_2 = C0_2.G()
                templateBuilder.j(StringDecoder._se_v1("").intern())

                val formatBuilder = j4.D_2.D()
                val formatParams: j4.G_2 = X3.d_2.a(fhKey)
                formatBuilder.f()
                j4.D_2.z(formatBuilder.c as j4.D_2, formatParams)
                val keySize = fhKey.a
                formatBuilder.f()
                j4.D_2.A(formatBuilder.c as j4.D_2, keySize)

                templateBuilder.k((formatBuilder.c() as j4.D_2).f())
                templateBuilder.i(X3.d_2.b(fhKey.d))
                e4.F_2.a(templateBuilder.c() as C0_2)
            }

            else -> {
                val fhKey = (key as W3.q_2)
                X3.h_2.c(fhKey)
                val templateBuilder: B0_2 = C0_2.G()
                templateBuilder.j(StringDecoder._se_v1("").intern())

                val formatBuilder = j4.M_2.C()
                val keySize = fhKey.a
                formatBuilder.f()
                j4.M_2.z(formatBuilder.c as j4.M_2, keySize)

                templateBuilder.k((formatBuilder.c() as j4.M_2).f())
                templateBuilder.i(X3.h_2.a(fhKey.d))
                e4.F_2.a(templateBuilder.c() as C0_2)
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun j(handler: com.bumptech.glide.e_2): e4.E_2 {
        return when (kind) {
            23 -> {
                val combinedKey = (handler as W3.e_2)
                val protoKey = j4.l_2.E()
                val params = j4.r_2.F()

                val sizeParamsBuilder = j4.x_2.C()
                val sizeValue = combinedKey.c.c
                sizeParamsBuilder.f()
                j4.x_2.z(sizeParamsBuilder.c as j4.x_2, sizeValue)
                val sizeParams = sizeParamsBuilder.c() as j4.x_2
                params.f()
                j4.r_2.z(params.c as j4.r_2, sizeParams)

                val keyBytes = (combinedKey.d.c as l4.a_2).b()
                val keyValue = com.google.crypto.tink.shaded.protobuf.j_2.e(
                    0,
                    keyBytes.size,
                    keyBytes
                )
                params.f()
                j4.r_2.A(params.c as j4.r_2, keyValue)
                val firstKey = params.c() as j4.r_2
                protoKey.f()
                j4.l_2.z(protoKey.c as j4.l_2, firstKey)

                val encryptParams = o0_2.F()
                val keyParams = combinedKey.c
                val encryptParamsValue: u0_2 = X3.b_2.a(keyParams)
                encryptParams.f()
                o0_2.z(encryptParams.c as o0_2, encryptParamsValue)

                val secondKeyBytes = (combinedKey.e.c as l4.a_2).b()
                val secondKeyValue = com.google.crypto.tink.shaded.protobuf.j_2.e(
                    0,
                    secondKeyBytes.size,
                    secondKeyBytes
                )
                encryptParams.f()
                o0_2.A(encryptParams.c as o0_2, secondKeyValue)
                val secondKey = encryptParams.c() as o0_2
                protoKey.f()
                j4.l_2.A(protoKey.c as j4.l_2, secondKey)

                val serializedKey = (protoKey.c() as j4.l_2).f()
                val keyMaterialType: x0_2 = x0_2.SYMMETRIC
                val prefixType: b1_2 = X3.b_2.c(keyParams.e)
                val idRequirement = combinedKey.g
                e4.E_2.a(
                    StringDecoder._se_v1("").intern(),
                    serializedKey,
                    keyMaterialType,
                    prefixType,
                    idRequirement
                )
            }

            else -> {
                val singleKey = (handler as W3.l_2)
                val keyProto = j4.A_2.E()

                val keyParams: j4.G_2 = X3.d_2.a(singleKey.c)
                keyProto.f()
                j4.A_2.z(keyProto.c as j4.A_2, keyParams)

                val keyBytes = (singleKey.d.c as l4.a_2).b()
                val keyValue = com.google.crypto.tink.shaded.protobuf.j_2.e(
                    0,
                    keyBytes.size,
                    keyBytes
                )
                keyProto.f()
                j4.A_2.A(keyProto.c as j4.A_2, keyValue)

                val serializedKey = (keyProto.c() as j4.A_2).f()
                val keyMaterialType: x0_2 = x0_2.SYMMETRIC
                val prefixType: b1_2 = X3.d_2.b(singleKey.c.d)
                val idRequirement = singleKey.f
                e4.E_2.a(
                    StringDecoder._se_v1("").intern(),
                    serializedKey,
                    keyMaterialType,
                    prefixType,
                    idRequirement
                )
            }
        }
    }
}
