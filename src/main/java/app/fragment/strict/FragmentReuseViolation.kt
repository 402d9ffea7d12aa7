/*
 * Describes a fragment being reused. The message joins decoded text with the fragment and the
 * identifier that fragment held before, and that identifier string is also kept in a private
 * field.
 */
package app.fragment.strict

import androidx.fragment.app.Fragment
import apkmanager.stringen.v1.StringDecoder

class FragmentReuseViolation(fragment: Fragment, previousFragmentId: String) :
    FragmentViolation(
        fragment,
        StringBuilder(
            StringDecoder.decodeString(
                ""
            ).intern()
        ).append(fragment).append(
            StringDecoder.decodeString(
                ""
            ).intern()
        ).append(
            previousFragmentId
        ).toString()
    ) {
    private val previousFragmentId: String


    init {

        this.previousFragmentId = previousFragmentId
    }
}
