/*
 * Extends the standard codec so that registered objects travel as identifiers. An object found in
 * the PermissionState is written as tag byte 128 followed by its Long identifier, and reading that
 * tag looks the object up again. Unregistered values, null included, use the standard encoding.
 */
package app.bridge3

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class InstanceCodec(
    private val instances: PermissionState,
) : StandardMessageCodec() {
    override fun writeValue(
        stream: ByteArrayOutputStream,
        value: Any?,
    ) {
        val identifier = value?.let { instances.getIdentifier(it) }
        if (identifier != null) {
            stream.write(128)
            writeValue(stream, identifier)
        } else {
            super.writeValue(stream, value)
        }
    }

    override fun readValueOfType(
        type: Byte,
        buffer: ByteBuffer,
    ): Any? =
        if (type == 128.toByte()) {
            // Byte is signed, so the tag arrives as -128, which is what 128.toByte() matches. An
            // identifier with no registered object decodes to null.
            instances.getInstance((readValue(buffer) as Number).toLong())
        } else {
            super.readValueOfType(type, buffer)
        }
}
