/*
 * Wraps an EncodedSample as an e_2 built with 8; toString prints it after a fixed prefix and
 * before ')'.
 */
package app.muxer

import album.compress.EncodedSample
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.e_2

data class StandardCodec(
    val sample: EncodedSample
) : e_2(8) {
    override fun toString(): String =
        StringBuilder(StringDecoder._se_v1("").intern()).append(sample).append(')').toString()
}
