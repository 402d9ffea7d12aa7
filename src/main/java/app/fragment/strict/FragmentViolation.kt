package app.fragment.strict

import androidx.fragment.app.Fragment

abstract class FragmentViolation(fragment: Fragment, str: String?) : RuntimeException(str) {
    val fragment: Fragment


    init {

        this.fragment = fragment
    }
}
