/*
 * Wraps a Locale so that it compares, hashes and prints by its language tag, so two Locale objects
 * with the same tag act as one key.
 */
package app.locale

import java.util.Locale

class LocaleKey(val locale: Locale) {

    /**
     * 以语言标签（IETF BCP 47 language tag）作为比较与哈希的键。
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleKey) return false
        if (this === other) return true
        return locale
            .toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode(): Int {
        return locale.toLanguageTag().hashCode()
    }

    override fun toString(): String = locale.toLanguageTag()
}
