/*
 * Makes a source iterable, with kind choosing the iterator: 0 wraps an ElementSource, 1 a
 * SourceHolder, and any other kind the elements array of an ArraySource; each iterator() call
 * builds a new iterator.
 */
package app.functional

import app.descriptor.ArrayIterator
import app.source.SourceHolder
import app.text.SourceIterator

class IterableAdapter(val kind: Int, val source: Any?) : Iterable<Any?> {

	override fun iterator(): Iterator<Any?> {
		return when (this.kind) {
			0 -> SourceIterator(this.source as ElementSource)
			1 -> ArrayIterator(this.source as SourceHolder)
			else -> {
				val elements = (this.source as ArraySource).elements as Array<Any?>
				ArrayIterator(elements)
			}
		}
	}
}
