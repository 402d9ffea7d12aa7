/*
 * Answers the pending permission request when the activity reports a result for request code 1001.
 * The result is true only if the first entry is granted.
 */
package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import plugin.RequestPermissionsResultListener
import request.PermissionRequest

class PermissionResultHandler : RequestPermissionsResultListener {
    @JvmField
    var pendingCallback: PermissionRequest? = null
    @JvmField
    var activity: Activity? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode == 1001) {
            val callback: PermissionRequest? = pendingCallback
            if (callback != null) {
                var granted = false
                // An empty result array counts as denied; entries after the first are ignored.
                if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true
                }
                callback.result.success(granted)
                // Cleared so a later result is not delivered twice. Returning true claims the
                // event; other codes, or no pending request, return false.
                pendingCallback = null
                return true
            }
        }
        return false
    }
}
