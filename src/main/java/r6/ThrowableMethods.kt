/*
 * Looks up Throwable's public getSuppressed method by reflection once, and leaves null if none is
 * found.
 */
package r6

import java.lang.reflect.Method

object ThrowableMethods {
    @JvmField
    val getSuppressed: Method? = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
}
