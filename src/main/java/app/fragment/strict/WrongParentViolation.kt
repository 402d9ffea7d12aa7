/*
 * Describes a fragment attached under an unexpected parent. The message joins decoded text with
 * the fragment, the expected parent (null prints as "null") and the container id. The parent and
 * the id are also kept privately.
 */
package app.fragment.strict

import androidx.fragment.app.Fragment
import apkmanager.stringen.v1.StringDecoder

class WrongParentViolation(
    fragment: Fragment,
    expectedParentFragment: Fragment?,
    containerId: Int,
) :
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
        ).append(expectedParentFragment).append(StringDecoder.decodeString("").intern()).append(containerId)
            .append(
                StringDecoder.decodeString(
                    ""
                ).intern()
            ).toString()
    ) {
    private val expectedParentFragment: Fragment?
    private val containerId: Int

    init {

        this.expectedParentFragment = expectedParentFragment
        this.containerId = containerId
    }
}
