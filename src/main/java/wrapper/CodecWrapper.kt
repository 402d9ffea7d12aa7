/*
 * Decoder holding nullable zip file, zip entry, MediaCodec and loudness fields. The no-argument
 * constructor leaves all four null, and the other constructor sets only codec and loudness.
 */
package wrapper

import android.media.MediaCodec
import decoder.Decoder
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class CodecWrapper() : Decoder {
    @JvmField
    var file: ZipFile? = null
    @JvmField
    var entry: ZipEntry? = null
    @JvmField
    var codec: MediaCodec? = null
    @JvmField
    var loudness: Any? = null

    constructor(codec: MediaCodec, loudness: Any?) : this() {
        this.codec = codec
        this.loudness = loudness
    }
}
