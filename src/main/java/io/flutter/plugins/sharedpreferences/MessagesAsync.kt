/*
 * Connects the shared-preferences host API to Dart over message channels and defines the codec for
 * its custom types. For each of fifteen calls, setUp creates a channel named from StringDecoder
 * plus an optional suffix. The channel's handler unpacks the incoming argument list, invokes api,
 * and replies with a one-element result list or a three-element error list. Codec tags
 * SharedPreferencesPigeonOptions with 129 and StringListResult with 130, writing each one as a
 * list of its fields. Passing a null api clears the handlers instead.
 */
package io.flutter.plugins.sharedpreferences

import apkmanager.stringen.v1.StringDecoder
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object MessagesAsync {
    object Codec : StandardMessageCodec() {
        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
            // Tag bytes are masked to 0..255 so that 129 and 130 compare correctly even though
            // Byte is signed; 129 arrives as -127.
            return when (type.toInt() and 0xFF) {
                // Options arrive as a one-element list holding the file name, which may be null.
                129 -> (readValue(buffer) as List<*>).let { SharedPreferencesPigeonOptions(it[0] as String?) }
                // The second element is the enum ordinal; an ordinal outside the entries throws
                // IndexOutOfBoundsException.
                130 -> (readValue(buffer) as List<*>).let { StringListResult(it[0] as String?, StringListLookupResultType.entries[it[1] as Int]) }
                else -> super.readValueOfType(type, buffer)
            }
        }

        /**
         * Each custom type is written as a tag byte followed by a list of its fields, the exact
         * inverse of readValueOfType.
         */
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            when (value) {
                is SharedPreferencesPigeonOptions -> {
                    stream.write(129)
                    writeValue(stream, listOf(value.fileName))
                }
                is StringListResult -> {
                    stream.write(130)
                    // The enum travels as its ordinal, so reordering StringListLookupResultType
                    // changes the wire values.
                    writeValue(stream, listOf(value.jsonEncodedValue, value.type.ordinal))
                }
                else -> super.writeValue(stream, value)
            }
        }
    }

    /**
     * A FlutterException keeps its own code, message and details. Any other throwable becomes its
     * class simple name, its toString, and its stack trace text.
     */
    private fun wrapError(error: Throwable): List<Any?> {
        return if (error is FlutterException) {
            listOf(error.code, error.message, error.details)
        } else {
            listOf(error.javaClass.simpleName, error.toString(), error.stackTraceToString())
        }
    }

    @JvmStatic
    fun setUp(messenger: BinaryMessenger, api: SharedPreferencesAsyncApi?, messageChannelSuffix: String) {
        // A non-empty suffix is appended after a separator from StringDecoder; an empty one adds
        // nothing.
        val suffix = if (messageChannelSuffix.isNotEmpty()) StringDecoder._se_v1("").intern() + messageChannelSuffix else ""
        // Each lambda unpacks one API method's positional arguments. A cast on a wrong type
        // throws, and the handler turns that into an error reply. Ints arrive as any Number and
        // are widened to Long. The !! is reached only after api has been found non-null.
        val calls: List<(List<*>) -> Any?> = listOf(
            { args -> api!!.setBool(args[0] as String, args[1] as Boolean, args[2] as SharedPreferencesPigeonOptions) },
            { args -> api!!.setString(args[0] as String, args[1] as String, args[2] as SharedPreferencesPigeonOptions) },
            { args -> api!!.setInt(args[0] as String, (args[1] as Number).toLong(), args[2] as SharedPreferencesPigeonOptions) },
            { args -> api!!.setDouble(args[0] as String, args[1] as Double, args[2] as SharedPreferencesPigeonOptions) },
            { args -> api!!.setEncodedStringList(args[0] as String, args[1] as String, args[2] as SharedPreferencesPigeonOptions) },
            { args -> api!!.setDeprecatedStringList(args[0] as String, args[1] as List<*>, args[2] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getString(args[0] as String, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getBool(args[0] as String, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getDouble(args[0] as String, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getInt(args[0] as String, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getPlatformEncodedStringList(args[0] as String, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getStringList(args[0] as String, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.clear(args[0] as List<*>?, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getAll(args[0] as List<*>?, args[1] as SharedPreferencesPigeonOptions) },
            { args -> api!!.getKeys(args[0] as List<*>?, args[1] as SharedPreferencesPigeonOptions) },
        )
        // A channel is created even when api is null, so that any earlier handler on it is
        // removed.
        for (call in calls) {
            val channel = BasicMessageChannel<Any?>(messenger, StringDecoder._se_v1("").intern() + suffix, Codec)
            if (api == null) {
                channel.setMessageHandler(null)
                continue
            }
            channel.setMessageHandler { message, reply ->
                val reply1 = try {
                    val result = call(message as List<*>)
                    // Unit results from setters and clear are sent as null, so every success reply
                    // is a one-element list.
                    listOf(if (result == Unit) null else result)
                } catch (error: Throwable) {
                    wrapError(error)
                }
                reply.reply(reply1)
            }
        }
    }
}
