/*
 * Reads an image stream to report its Glide image type and an integer orientation value.
 */
package loading

import com.bumptech.glide.load.ImageHeaderParser
import java.io.InputStream

interface HeaderParser {
    fun getType(stream: InputStream): ImageHeaderParser.ImageType

    fun getOrientation(stream: InputStream, pool: Any): Int
}
