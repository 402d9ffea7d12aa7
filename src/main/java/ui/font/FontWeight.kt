/*
 * Holds a font weight limited to 1..1000, with ordering, equality and hashing all based on that
 * number alone. The companion exposes four preset weights from the 100..900 scale.
 */
package ui.font

import apkmanager.stringen.v1.StringDecoder

class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // Every instance passes this check at construction. For example, FontWeight(0) and
        // FontWeight(1001) both throw IllegalArgumentException, and the weight is appended to the
        // message.
        if (weight !in 1..1000) {
            throw IllegalArgumentException(
                StringBuilder(StringDecoder._se_v1("").intern()).append(weight).toString()
            )
        }
    }

    /**
     * Compares by number only, so Normal (400) sorts before Bold (700).
     */
    override fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false
        return weight == other.weight
    }

    /**
     * Returning the weight as the hash keeps it consistent with equals, which compares only the
     * weight.
     */
    override fun hashCode(): Int {
        return weight
    }

    override fun toString(): String {
        // Appends the weight after a prefix from StringDecoder and closes the text with ')'.
        return StringBuilder(StringDecoder._se_v1("").intern()).append(weight).append(')').toString()
    }


    companion object {
        @JvmField
        val Normal: FontWeight

        @JvmField
        val Medium: FontWeight

        @JvmField
        val SemiBold: FontWeight

        @JvmField
        val Bold: FontWeight

        init {
            // The whole 100..900 scale is built, but only four weights are kept as fields.
            val thin = FontWeight(100)
            val extraLight = FontWeight(200)
            val light = FontWeight(300)
            Normal = FontWeight(400)
            Medium = FontWeight(500)
            SemiBold = FontWeight(600)
            Bold = FontWeight(700)
            val extraBold = FontWeight(800)
            val black = FontWeight(900)
            listOf(
                *arrayOf(
                    thin,
                    extraLight,
                    light,
                    Normal,
                    Medium,
                    SemiBold,
                    Bold,
                    extraBold,
                    black
                )
            )
        }
    }
}
