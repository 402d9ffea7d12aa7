package app.fragment.strict

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import apkmanager.stringen.v1.StringDecoder

object FragmentStrictMode {
    @JvmField
    val defaultPolicy: PermissionState = PermissionState.DEFAULT

    @JvmStatic
    fun logViolation(f: FragmentViolation) {
        if (FragmentManager.J(3)) {
            val name: String = f.fragment.javaClass.name
            val str: String? = StringDecoder.decodeString("").intern() + name
            Log.d(StringDecoder.decodeString("").intern(), str, f)
        }
    }

    @JvmStatic
    fun executePendingTransactions(fragment: Fragment?): PermissionState {
        var fragment: Fragment? = fragment
        while (fragment != null) {
            if (fragment.i()) {
                fragment.f()
            }
            fragment = fragment.w
        }
        return this.defaultPolicy
    }

    @JvmStatic
    fun detectFragmentReuse(fragment: Fragment, str: String) {
        val reuseVio: FragmentReuseViolation = FragmentReuseViolation(fragment, str)
        logViolation(reuseVio)
        executePendingTransactions(fragment).javaClass
        val flag: FocusChangeListener = FocusChangeListener.DETECT_FRAGMENT_REUSE
    }
}
