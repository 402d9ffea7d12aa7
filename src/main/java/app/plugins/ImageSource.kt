/*
 * Abstraction over an image input that can decode a bitmap with given options, report its header
 * type and orientation, and be released.
 */
package app.plugins

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.load.ImageHeaderParser
import java.io.IOException

interface ImageSource {
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap?

    fun release()

    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType?

    @Throws(IOException::class)
    fun getOrientation(): Int
}
