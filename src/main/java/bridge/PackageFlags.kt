/*
 * allFlags wraps 0, meaning no optional package info is requested, and it needs API 33.
 */
package bridge

import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi

object PackageFlags {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun allFlags(): PackageManager.PackageInfoFlags = PackageManager.PackageInfoFlags.of(0)
}
