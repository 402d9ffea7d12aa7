/*
 * Wraps a list of LocaleKey as a read-only Collection, passing size, membership and iteration
 * straight to the wrapped list. Equality and hashing follow the list, so order matters: [en, fr]
 * and [fr, en] are unequal, and elements compare by LocaleKey's language-tag equality.
 */
package app.locale

import apkmanager.stringen.v1.StringDecoder

class ImmutableLocaleList(val items: List<LocaleKey>) : Collection<LocaleKey> {

    /**
     * Captured once when the object is built, not read from items on each call.
     */
    override val size = items.size

    override fun contains(element: LocaleKey): Boolean {
        return items.contains(element)
    }

    override fun containsAll(elements: Collection<LocaleKey>): Boolean {
        return items.containsAll(elements)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ImmutableLocaleList) {
            return false
        }

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun iterator(): Iterator<LocaleKey> {
        return items.iterator()
    }

    override fun toString(): String {
        return StringBuilder(StringDecoder.decodeString(
            ""
        ).intern()).append(items)
            .append(')')
            .toString()
    }

    companion object {
        /**
         * Shared instance backed by an empty list.
         */
        val EMPTY: ImmutableLocaleList = ImmutableLocaleList(listOf<LocaleKey>())
    }
}
