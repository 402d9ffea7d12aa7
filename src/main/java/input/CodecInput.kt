/*
 * Bundles five untyped references, each exposed as a public final field.
 */
package input

class CodecInput(
    @JvmField val info: Any?,
    @JvmField val format: Any?,
    @JvmField val surface: Any?,
    @JvmField val crypto: Any?,
    @JvmField val bridge: Any?,
)
