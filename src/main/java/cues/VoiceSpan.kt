/*
 * Holds a fixed name and defines the key "0" for that field.
 */
package cues

import androidx.media3.common.util.Util

class VoiceSpan(@JvmField val name: String) {
    companion object {
        @JvmField val FIELD_NAME: String = Util.intToStringMaxRadix(0)
    }
}
