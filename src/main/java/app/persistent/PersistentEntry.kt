/*
 * Implements a map entry whose equality, hash and text depend on kind: kind 0 follows the
 * Map.Entry contract, comparing key and value and hashing them with xor, while other kinds fall
 * back to identity equality and hash from Any. setValue throws for every kind, so entries cannot
 * be changed.
 */
package app.persistent

import apkmanager.stringen.v1.StringDecoder

open class PersistentEntry(val kind: Int, final override val key: Any?, override val value: Any?) : MutableMap.MutableEntry<Any?, Any?> {

	override fun equals(other: Any?): Boolean {
		return when (this.kind) {
			0 -> {
				val entry = other as? Map.Entry<*, *>
				entry != null && entry.key == key && entry.value == value
			}

			else -> super.equals(other)
		}
	}

	override fun hashCode(): Int {
		return when (this.kind) {
			0 -> {
				(this.key?.hashCode() ?: 0) xor (this.value?.hashCode() ?: 0)
			}

			else -> super.hashCode()
		}
	}

	override fun setValue(newValue: Any?): Any? {
		when (this.kind) {
			0 -> throw java.lang.UnsupportedOperationException(StringDecoder.decodeString("").intern())
			else -> throw java.lang.UnsupportedOperationException(StringDecoder.decodeString("").intern())
		}
	}

	override fun toString(): String {
		return when (this.kind) {
			// Kind 0 joins key and value with no separator, so key "a" and value 1 give "a1".
			0 -> "" + this.key + this.value
			else -> super.toString()
		}
	}
}
