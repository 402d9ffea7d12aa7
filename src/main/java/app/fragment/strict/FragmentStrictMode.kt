/*
 * Reports fragment strict-mode violations. Each detect method builds a specific violation and logs
 * it when debug logging is on, then looks up the governing policy. The lookup walks up from the
 * violating fragment to the first added fragment whose manager has a policy, falling back to the
 * lax default. The violation goes to the library's handler only if that policy holds the matching
 * flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.fragment.strict

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentStrictMode.Flag as FocusChangeListener
import androidx.fragment.app.strictmode.FragmentStrictMode.Policy as PermissionState
import androidx.fragment.app.strictmode.FragmentStrictMode as LibraryStrictMode
import apkmanager.stringen.v1.StringDecoder

object FragmentStrictMode {
    /**
     * Lax policy returned when no added fragment up the chain has a policy set.
     */
    @JvmField
    val defaultPolicy: PermissionState = PermissionState.LAX

    @JvmStatic
    fun logViolation(f: FragmentViolation) {
        // Building the message and logging only happen when the fragment manager's debug logging
        // is enabled; the violation is passed as the throwable, so its stack trace is logged too.
        if (FragmentManager.isLoggingEnabled(Log.DEBUG)) {
            val name: String = f.fragment.javaClass.name
            val str: String? = StringDecoder.decodeString("").intern() + name
            Log.d(StringDecoder.decodeString("").intern(), str, f)
        }
    }

    @JvmStatic
    fun executePendingTransactions(fragment: Fragment?): PermissionState {
        // A fragment that is not added is skipped, but its parent is still checked. A null start
        // goes straight to the default.
        var fragment: Fragment? = fragment
        while (fragment != null) {
            if (fragment.isAdded) {
                val policy: PermissionState? = fragment.parentFragmentManager.strictModePolicy
                if (policy != null) {
                    return policy
                }
            }
            fragment = fragment.parentFragment
        }
        return this.defaultPolicy
    }

    @JvmStatic
    fun detectFragmentReuse(fragment: Fragment, str: String) {
        val reuseVio: FragmentReuseViolation = FragmentReuseViolation(fragment, str)
        logViolation(reuseVio)
        handViolation(reuseVio, FocusChangeListener.DETECT_FRAGMENT_REUSE)
    }

    @JvmStatic
    fun detectWrongParent(fragment: Fragment, expectedParentFragment: Fragment?, containerId: Int) {
        val parentVio: WrongParentViolation = WrongParentViolation(fragment, expectedParentFragment, containerId)
        logViolation(parentVio)
        handViolation(parentVio, FocusChangeListener.DETECT_WRONG_NESTED_HIERARCHY)
    }

    @JvmStatic
    fun detectWrongContainer(fragment: Fragment, container: ViewGroup?) {
        val containerVio: ContainerViolation = ContainerViolation(fragment, container)
        logViolation(containerVio)
        handViolation(containerVio, FocusChangeListener.DETECT_WRONG_FRAGMENT_CONTAINER)
    }

    private fun handViolation(violation: FragmentViolation, flag: FocusChangeListener) {
        val policy: PermissionState = executePendingTransactions(violation.fragment)
        // Without the matching flag the call ends after the optional logging.
        if (policy.flags.contains(flag)) {
            LibraryStrictMode.onPolicyViolation(violation)
        }
    }
}
