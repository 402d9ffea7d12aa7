/*
 * Holds a PackedPair position and returns it unchanged from g.
 */
package androidx.compose.ui.semantics

import geometry.PackedPair

class m_2(private val position: PackedPair) {
    fun g(): PackedPair = position
}
