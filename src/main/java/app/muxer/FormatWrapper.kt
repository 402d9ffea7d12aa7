/*
 * Wraps a MediaFormat as an e_2 built with 8; toString prints it after a fixed prefix and before
 * ')'.
 */
package app.muxer

import android.media.MediaFormat
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.e_2

data class FormatWrapper(
    val format: MediaFormat
) : e_2(8) {
    override fun toString(): String =
        StringBuilder(StringDecoder._se_v1("").intern()).append(format).append(')').toString()
}
