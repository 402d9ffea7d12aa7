/*
 * Interface with one boolean check over a View.
 */
package app.view

import android.view.View

interface ViewPredicate {
    fun isInstanceOfAny(view: View): Boolean
}
