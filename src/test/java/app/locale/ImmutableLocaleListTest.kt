/*
 * Checks equality and membership of ImmutableLocaleList over LocaleKey items.
 */
package app.locale

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ImmutableLocaleListTest {

    @Test
    fun localesCompareByLanguageTag() {
        // A locale built from language and country matches the one parsed from its tag, while a
        // different region does not.
        val list = ImmutableLocaleList(listOf(LocaleKey(Locale("zh", "CN")), LocaleKey(Locale.ENGLISH)))
        assertTrue(list.contains(LocaleKey(Locale.forLanguageTag("zh-CN"))))
        assertFalse(list.contains(LocaleKey(Locale.forLanguageTag("zh-TW"))))
        assertEquals(ImmutableLocaleList(listOf(LocaleKey(Locale.forLanguageTag("zh-CN")), LocaleKey(Locale.forLanguageTag("en")))), list)
        // Order matters: the same items reversed do not make an equal list.
        assertNotEquals(ImmutableLocaleList(list.items.reversed()), list)
        assertTrue(ImmutableLocaleList.EMPTY.isEmpty())
    }
}
