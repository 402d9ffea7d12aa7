package app.muxer

import album.compress.CompressedSample
import apkmanager.stringen.v1.StringDecoder
import com.bumptech.glide.e_2

data class StandardCodec(
    val sample: CompressedSample
) : e_2(8) {
    override fun toString(): String =
        StringBuilder(StringDecoder._se_v1("").intern()).append(sample).append(')').toString()
}
