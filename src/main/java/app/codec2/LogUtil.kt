/*
 * Error logging plus package lookups. Both lookups ask PackageManager for a package's info and
 * treat NameNotFoundException as absence, giving false or a version code of 0.
 */
package app.codec2

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

object LogUtil {
    @JvmStatic
    fun et(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        // Only NameNotFoundException is caught; any other exception from PackageManager reaches
        // the caller.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun getAppVersionCode(context: Context, packageName: String): Int {
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
