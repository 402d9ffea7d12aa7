/*
 * Iterates a mutable map builder's trie and lets the caller remove the entry just returned. next
 * records the key it is about to return and checks the builder's modCount against its own copy,
 * throwing on any change it did not make. After a removal that leaves entries behind, it rebuilds
 * the cursor stack by descending from the builder's new root to the key that was next. That key is
 * captured before removal, because removing can restructure the nodes.
 */
package app.persistent

import android.support.v4.media.a_2
import app.builder.MutableMapHolder
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

open class PersistentMapBuilderIterator(val builder: MutableMapHolder, nodes: Array<TrieNode>) : PersistentMapIterator(builder.root, nodes) {

	var lastKey: Any? = null
	var canRemove: Boolean = false
	/**
	 * This is taken at construction and refreshed only after this iterator's own remove.
	 */
	var expectedModCount: Int = builder.modCount

	fun insertAt(hashCode: Int, node: BitmapNode, lastKey: Any?, level: Int): Unit {
		// Each level uses the hash at shift level*5, so level 3 works with shift 15.
		val shift = level * 5
		if (shift > 30) {
			// Past the deepest level the keys sit in a collision node and are scanned pairwise.
			this.nodes[level].reset(node.buffer, node.buffer.size, 0)
			while (this.nodes[level].buffer[this.nodes[level].position] != lastKey) {
				this.nodes[level].position += 2
			}
			this.index = level
		} else {

			val bit = 1 shl a_2.L(hashCode, shift)
			if (node.hasBit(bit)) {
				// When the bit is present as an entry, the cursor stops at its data index; the
				// limit is twice the bit count because each entry takes a key slot and a value
				// slot.
				this.nodes[level].reset(node.buffer, node.bitmap.countOneBits() * 2, node.dataIndex(bit))
				this.index = level
			} else {

				// Otherwise this level's cursor is left on the child slot and the search continues
				// one level deeper in that child.
				val position = node.nodeIndex(bit)
				val obj = node.nodeAt(position)
				this.nodes[level].reset(node.buffer, node.bitmap.countOneBits() * 2, position)
				insertAt(hashCode, obj, lastKey, level + 1)
			}
		}
	}

	override fun next(): Any? {
		if (this.builder.modCount != this.expectedModCount) {
			throw ConcurrentModificationException()
		}
		if (!this.hasMore) {
			throw NoSuchElementException()
		}
		// The cursor sits on the key slot before super.next moves it, so the key must be read
		// first.
		this.lastKey = this.nodes[this.index].buffer[this.nodes[this.index].position]
		this.canRemove = true
		return super.next()
	}

	override fun remove() {
		if (!this.canRemove) {
			throw java.lang.IllegalStateException()
		}
		if (this.hasMore) {
			if (this.hasMore) {
				val obj = this.nodes[this.index].buffer[this.nodes[this.index].position]
				val lastKey = this.lastKey
				this.builder.remove(lastKey)
				// A null next key is located with hash 0.
				insertAt(if (obj == null) 0 else obj.hashCode(), this.builder.root, obj, 0)
			} else {
				throw NoSuchElementException()
			}
		} else {
			val lastKey = this.lastKey
			this.builder.remove(lastKey)
		}
		this.lastKey = null
		this.canRemove = false
		// Resyncing here means the iterator's own removal does not trigger
		// ConcurrentModificationException on the following next.
		this.expectedModCount = this.builder.modCount
	}
}
