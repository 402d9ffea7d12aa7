/*
 * Shared base that passes the fragment and an optional message straight to the library's
 * Violation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.fragment.strict

import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation

abstract class FragmentViolation(fragment: Fragment, str: String?) : Violation(fragment, str)
