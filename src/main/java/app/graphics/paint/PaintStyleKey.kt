/*
 * A value key made of a font range, a layout direction, a colour config and a packed size. Two
 * keys whose four parts are equal compare equal and hash alike.
 */
package app.graphics.paint

import apkmanager.stringen.v1.StringDecoder
import app.bits.BitUtils
import app.canvas.ConfigValue
import app.layout.FirstRange
import app.layout.LayoutDirection

class PaintStyleKey {
    /**
     * All three lateinit fields must be assigned before equals, hashCode or toString runs. Those
     * methods read the fields and would throw UninitializedPropertyAccessException otherwise.
     */
    lateinit var fontFamily: FirstRange
    lateinit var direction: LayoutDirection
    lateinit var colorFilter: ConfigValue

    @JvmField
    var size: Long = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is PaintStyleKey) {
            if (fontFamily == other.fontFamily && direction == other.direction && colorFilter == other.colorFilter) {
                return size == other.size
            }
        }
        return false
    }

    /**
     * The hash multiplies by 31 over the same four fields that equals compares, so equal keys
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = fontFamily.hashCode() * 31
        result = (direction.hashCode() + result) * 31
        result = (colorFilter.hashCode() + result) * 31
        return size.hashCode() + result
    }

    /**
     * The size is formatted through BitUtils.format instead of being printed as the raw Long.
     */
    override fun toString(): String {
        return StringDecoder._se_v1("").intern() + fontFamily +
            StringDecoder._se_v1("").intern() + direction +
            StringDecoder._se_v1("").intern() + colorFilter +
            StringDecoder._se_v1("").intern() + BitUtils.format(size) + ')'
    }
}
