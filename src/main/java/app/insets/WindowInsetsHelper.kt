/*
 * Fetches the current window's insets from the WindowManager system service and wraps them in a
 * WindowInsetsCompat for androidx callers.
 */
package app.insets

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

object WindowInsetsHelper {

    fun computeWindowInsets(context: Context): WindowInsetsCompat {
        val windowInsets = context.getSystemService(WindowManager::class.java)!!
            .currentWindowMetrics
            .windowInsets
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
    }
}
