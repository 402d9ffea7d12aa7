/*
 * Reads Build.VERSION.SDK_INT once, as a boxed Int, when the object is first used.
 */
package s6

import android.os.Build

object PlatformInfo {
    @JvmField
    val version: Int? = Build.VERSION.SDK_INT
}
