/*
 * Keeps a context and slots for saved system-bar colors and light-bar flags. The nullable slots
 * start null, and saved starts false.
 */
package app.elnetia.edit

import android.content.Context

class SystemBarController(val context: Context) {
    var saved = false
    var savedStatusBarColor: Int? = null
    var savedNavigationBarColor: Int? = null
    var savedLightStatusBars: Boolean? = null
    var savedLightNavigationBars: Boolean? = null
}
