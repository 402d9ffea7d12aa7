/*
 * Cursor over a flat buffer: next wraps the slots at position and position+1 in a PersistentEntry,
 * then advances two. reset repositions the cursor.
 */
package app.persistent

class TrieNode {

	var buffer: Array<Any?> = BitmapNode.empty.buffer
	var size: Int = 0
	var position: Int = 0

	fun reset(buffer: Array<Any?>, size: Int, position: Int) {
		this.buffer = buffer
		this.size = size
		this.position = position
	}

	fun next(): Any? {
		val entry = PersistentEntry(0, this.buffer[this.position], this.buffer[this.position + 1])
		this.position += 2
		return entry
	}
}
