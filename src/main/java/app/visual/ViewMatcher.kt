/*
 * Functional interface, so a lambda over a View can act as a matcher.
 */
package app.visual

import android.view.View

fun interface ViewMatcher {
    fun matches(view: View): Boolean
}
