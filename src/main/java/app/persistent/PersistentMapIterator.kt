/*
 * Walks a hash trie depth-first using nodes as a stack of per-level cursors, with index naming the
 * level that holds the current entry. The constructor points level 0 at the root and advances to
 * the first entry. Each next takes the value from the current cursor, then advances, and hasMore
 * becomes false once every level is drained. Subclasses set what next yields, and remove is
 * unsupported at this level.
 */
package app.persistent

import apkmanager.stringen.v1.StringDecoder
import java.util.NoSuchElementException

abstract class PersistentMapIterator(rootNode: BitmapNode, val nodes: Array<TrieNode>) : MutableIterator<Any?> {

	var index: Int = 0
	var hasMore: Boolean = true

	init {
		this.nodes[0].reset(rootNode.buffer, rootNode.bitmap.countOneBits() * 2, 0)
		this.index = 0
		advance()
	}

	fun advance() {
		var level = this.index
		// If the current level still has entry slots left, no movement is needed.
		if (this.nodes[level].position < this.nodes[level].size) return
		if (0 > level) {
			this.hasMore = false
			return
		}
		while (true) {
			var found = advanceFrom(level)
			// With no entry found but child slots still ahead, the cursor steps one slot forward
			// and the search repeats from there.
			if (found == -1 && this.nodes[level].position < this.nodes[level].buffer.size) {
				this.nodes[level].position++
				found = advanceFrom(level)
			}
			if (found != -1) {
				this.index = found
				return
			}
			// A drained level moves its parent past the finished child, resets itself to the empty
			// node and hands the search up one level.
			if (0 < level) {
				this.nodes[level - 1].position++
			}
			this.nodes[level].reset(BitmapNode.empty.buffer, 0, 0)
			// Climbing above level 0 means the whole trie has been visited.
			if (-1 >= level - 1) {
				this.hasMore = false
				return
			}
			level--
		}
	}

	fun advanceFrom(index: Int): Int {
		// Returns this level if it has an entry pending, otherwise descends into the child at the
		// cursor; it returns -1 when neither entries nor children remain.
		if (this.nodes[index].position < this.nodes[index].size) {
			return index
		}
		if (this.nodes[index].position < this.nodes[index].buffer.size) {
			val obj = this.nodes[index].buffer[this.nodes[index].position]
			// The deepest level holds a collision node, whose whole buffer is entries.
			if (index == 6) {
				this.nodes[index + 1].reset((obj as BitmapNode).buffer, (obj).buffer.size, 0)
			} else {
				// In a bitmap node only the first 2 times bit-count slots are entries, and the
				// child nodes follow them.
				this.nodes[index + 1].reset((obj as BitmapNode).buffer, (obj).bitmap.countOneBits() * 2, 0)
			}
			return advanceFrom(index + 1)
		}
		return -1
	}

	override fun hasNext(): Boolean {
		return this.hasMore
	}

	override fun next(): Any? {
		if (!this.hasMore) {
			throw NoSuchElementException()
		}
		val obj = this.nodes[this.index].next()
		advance()
		return obj
	}

	override fun remove() {
		throw java.lang.UnsupportedOperationException(StringDecoder.decodeString("").intern())
	}
}
