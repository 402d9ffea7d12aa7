/*
 * A mutable holder for a few cue fields, which build turns into a CueBundle. Floats left
 * unassigned stay at -3.4028235E38f, the negative of Float.MAX_VALUE, and ints stay at
 * Int.MIN_VALUE. The alignments and the bitmap are passed as null, and shear and zIndex as 0.
 */
package cues

import captions.CueBundle

class CueItemBuilder {
    @JvmField var text: CharSequence? = null
    @JvmField var line = -3.4028235E38f
    @JvmField var lineType = Int.MIN_VALUE
    @JvmField var lineAnchor = Int.MIN_VALUE
    @JvmField var position = -3.4028235E38f
    @JvmField var size = -3.4028235E38f
    @JvmField var textSizeType = Int.MIN_VALUE
    @JvmField var textSize = -3.4028235E38f
    @JvmField var verticalType = Int.MIN_VALUE

    fun build(): CueBundle = CueBundle(
        text, null, null, null, line, lineType, lineAnchor, position, Int.MIN_VALUE, textSizeType, textSize, size,
        -3.4028235E38f, false, -16777216, verticalType, 0.0f, 0
    )
}
