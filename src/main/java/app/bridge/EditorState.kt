package app.bridge

import apkmanager.stringen.v1.H4951928d
import app.hash.HashCombiner

class EditorState(
    val items: List<Any>,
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
        val result = HashCombiner.combine((index.hashCode() + items.hashCode() * 31) * 31, 22.0f, 31)
        return result + (selectedColor?.hashCode() ?: 0)
    }

    override fun toString(): String =
        StringBuilder(H4951928d._se_v1("").intern()).append(items)
            .append(H4951928d._se_v1("").intern()).append(index)
            .append(H4951928d._se_v1("").intern()).append(selectedColor).append(')').toString()
}
