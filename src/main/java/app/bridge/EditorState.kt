/*
 * Holds an editor snapshot of an item list, a position index and an optional selected color.
 * equals compares all three fields, hashCode folds the same fields with a fixed float term, and
 * toString joins decoded label fragments with each field.
 */
package app.bridge

import apkmanager.stringen.v1.StringDecoder

class EditorState(
    val items: List<String>,
    val index: Int,
    val selectedColor: Int?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorState) return false
        if (items != other.items) return false
        if (index != other.index) return false
        if (selectedColor != other.selectedColor) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes in a constant 22f component
        val result = ((index.hashCode() + items.hashCode() * 31) * 31 + 22.0f.hashCode()) * 31
        // A null selectedColor adds 0. The constant term is identical for every instance, so equal
        // objects still hash alike, and intermediate products wrap under Int overflow.
        return result + (selectedColor?.hashCode() ?: 0)
    }

    /**
     * Each decoded fragment is placed before one field, and a literal ')' closes the text.
     */
    override fun toString(): String =
        StringBuilder(StringDecoder._se_v1("").intern()).append(items)
            .append(StringDecoder._se_v1("").intern()).append(index)
            .append(StringDecoder._se_v1("").intern()).append(selectedColor).append(')').toString()
}
