package io.flutter.plugins.sharedpreferences

import apkmanager.stringen.v1.StringDecoder
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object e_2 {
    object Codec : StandardMessageCodec() {
        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
            return when (type.toInt() and 0xFF) {
                129 -> (readValue(buffer) as List<*>).let { g_2(it[0] as String?) }
                130 -> (readValue(buffer) as List<*>).let { U_2(it[0] as String?, S_2.entries[it[1] as Int]) }
                else -> super.readValueOfType(type, buffer)
            }
        }

        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            when (value) {
                is g_2 -> {
                    stream.write(129)
                    writeValue(stream, listOf(value.a))
                }
                is U_2 -> {
                    stream.write(130)
                    writeValue(stream, listOf(value.a, value.b.ordinal))
                }
                else -> super.writeValue(stream, value)
            }
        }
    }

    private fun wrapError(error: Throwable): List<Any?> {
        return if (error is FlutterException) {
            listOf(error.code, error.message, error.details)
        } else {
            listOf(error.javaClass.simpleName, error.toString(), error.stackTraceToString())
        }
    }

    @JvmStatic
    fun b(messenger: BinaryMessenger, api: f_2?, messageChannelSuffix: String) {
        val suffix = if (messageChannelSuffix.isNotEmpty()) StringDecoder._se_v1("").intern() + messageChannelSuffix else ""
        val calls: List<(List<*>) -> Any?> = listOf(
            { args -> api!!.i(args[0] as String, args[1] as Boolean, args[2] as g_2) },
            { args -> api!!.C(args[0] as String, args[1] as String, args[2] as g_2) },
            { args -> api!!.A(args[0] as String, (args[1] as Number).toLong(), args[2] as g_2) },
            { args -> api!!.B(args[0] as String, args[1] as Double, args[2] as g_2) },
            { args -> api!!.u(args[0] as String, args[1] as String, args[2] as g_2) },
            { args -> api!!.d(args[0] as String, args[1] as List<*>, args[2] as g_2) },
            { args -> api!!.w(args[0] as String, args[1] as g_2) },
            { args -> api!!.v(args[0] as String, args[1] as g_2) },
            { args -> api!!.n(args[0] as String, args[1] as g_2) },
            { args -> api!!.g(args[0] as String, args[1] as g_2) },
            { args -> api!!.k(args[0] as String, args[1] as g_2) },
            { args -> api!!.o(args[0] as String, args[1] as g_2) },
            { args -> api!!.D(args[0] as List<*>?, args[1] as g_2) },
            { args -> api!!.e(args[0] as List<*>?, args[1] as g_2) },
            { args -> api!!.f(args[0] as List<*>?, args[1] as g_2) },
        )
        for (call in calls) {
            val channel = BasicMessageChannel<Any?>(messenger, StringDecoder._se_v1("").intern() + suffix, Codec)
            if (api == null) {
                channel.setMessageHandler(null)
                continue
            }
            channel.setMessageHandler { message, reply ->
                val reply1 = try {
                    val result = call(message as List<*>)
                    listOf(if (result == Unit) null else result)
                } catch (error: Throwable) {
                    wrapError(error)
                }
                reply.reply(reply1)
            }
        }
    }
}
