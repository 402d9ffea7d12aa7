/*
 * Describes a fragment placed into an unsuitable container. The message joins decoded text with
 * the fragment and the container, which may be null and then prints as "null". The container is
 * also kept in a private field.
 */
package app.fragment.strict

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import apkmanager.stringen.v1.StringDecoder

class ContainerViolation(fragment: Fragment, container: ViewGroup?) :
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
        ).append(container).append(
            StringDecoder.decodeString(
                ""
            ).intern()
        ).toString()
    ) {
    private val container: ViewGroup?


    init {

        this.container = container
    }
}
