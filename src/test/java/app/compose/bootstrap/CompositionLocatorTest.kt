/*
 * Checks that CompositionLocator.compositionProvider is non-null when the test registers no
 * provider of its own.
 */
package app.compose.bootstrap

import org.junit.Assert.assertNotNull
import org.junit.Test

class CompositionLocatorTest {

    @Test
    fun missingProviderFallsBackToTheStaticLocal() {
        assertNotNull(CompositionLocator.compositionProvider)
    }
}
