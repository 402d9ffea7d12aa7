/*
 * Defines the base type for a named color space, identified by a name, a long key and an index.
 * The constructor rejects an empty name or an index outside -1..63 by throwing
 * IllegalArgumentException. Subclasses supply the component ranges and the packing and conversion
 * methods. Equality and hashing both use the same three fields: class, name, key and index.
 */
package app.color

import apkmanager.stringen.v1.StringDecoder

/**
 * Base class of a named color space, identified by a key and an index in -1..63.
 */
abstract class ColorSpec(name: String, key: Long, bitIndex: Int)
{
    val name: String
    val key: Long
    val bitIndex: Int

    /**
     * Runs both checks before any field is assigned, so an invalid instance is never built.
     */
    init
    {
        require(name.isNotEmpty()) { StringDecoder._se_v1("").intern() }
        require(bitIndex in -1..63) { StringDecoder._se_v1("").intern() }
        this.name = name
        this.key = key
        this.bitIndex = bitIndex
    }

    abstract fun componentMax(component: Int): Float

    abstract fun componentMin(component: Int): Float

    abstract fun packRgb(r: Float, g: Float, b: Float): Long

    abstract fun unpackRgb(value: Float, offset: Float, scale: Float): Float

    abstract fun adapt(r: Float, g: Float, b: Float, a: Float, cs: ColorSpec?): Long

    open val isExtended: Boolean
        get() = false

    /**
     * Joins the name, the index and a label chosen by matching the key against the four ColorKey
     * constants, then ends with ')'.
     */
    final override fun toString() = StringBuilder()
        .append(name).append(StringDecoder._se_v1("").intern()).append(bitIndex)
        .append(StringDecoder._se_v1("").intern()).append(
            when (key)
            {
                ColorKey.RGB_KEY -> StringDecoder._se_v1("").intern()
                ColorKey.XYZ_KEY -> StringDecoder._se_v1("").intern()
                ColorKey.SCRGB_KEY -> StringDecoder._se_v1("").intern()
                ColorKey.SRGB_KEY -> StringDecoder._se_v1("").intern()
                else -> StringDecoder._se_v1("").intern()
            }).append(')').toString()

    /**
     * For example, with name hash h, key hash k and index 2, the result is 31*(31*h+k)+2.
     */
    override fun hashCode() = 31 * (31 * name.hashCode() + key.hashCode()) + bitIndex

    /**
     * Compares the exact runtime class, so a subclass is never equal to its parent. It then checks
     * the cheap index first, before the name and the key.
     */
    override fun equals(other: Any?) = if (this === other) true else
    if (other == null || javaClass != other.javaClass) false else
    {
        val colorSpace = other as ColorSpec
        if (bitIndex != colorSpace.bitIndex) false else if (name != colorSpace.name) false else key == colorSpace.key
    }
}
