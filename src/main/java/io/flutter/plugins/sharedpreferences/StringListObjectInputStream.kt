/*
 * Java deserialization stream that resolves only the ArrayList, List and String classes. Any other
 * class named in the stream throws InvalidClassException before it is loaded, so only a serialized
 * string list can be read back.
 */
package io.flutter.plugins.sharedpreferences

import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

class StringListObjectInputStream(input: InputStream) : ObjectInputStream(input) {
    override fun resolveClass(desc: ObjectStreamClass): Class<*> {
        if (desc.name !in allowed) {
            throw InvalidClassException(desc.name)
        }
        return super.resolveClass(desc)
    }

    private companion object {
        val allowed = setOf(
            java.util.ArrayList::class.java.name,
            java.util.List::class.java.name,
            String::class.java.name,
        )
    }
}
