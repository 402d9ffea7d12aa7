/*
 * Calls the typed Bundle.getSparseParcelableArray that exists from API 34, casting the class
 * without a check. It returns null when the key is absent.
 */
package app.compat

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import androidx.annotation.RequiresApi

@RequiresApi(34)
object BundleApi34 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getSparseParcelableArray(bundle: Bundle, key: String, type: Class<*>): SparseArray<Parcelable>? =
        bundle.getSparseParcelableArray(key, type as Class<out Parcelable>)
}
