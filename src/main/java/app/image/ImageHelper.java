/*
 * Copies a fixed list of 24 EXIF tags from one image's metadata to another, then writes the target
 * out.
 */
package app.image;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public final class ImageHelper {
    /**
     * Tags outside this list are never copied.
     */
    private static final String[] TAGS = {
            ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
            ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_SUBSEC_TIME, ExifInterface.TAG_WHITE_BALANCE
    };

    private ImageHelper() {
    }

    public static void copyMetadata(ExifInterface source, ExifInterface target) throws IOException {
        for (String tag : TAGS) {
            String value = source.getAttribute(tag);
            // A tag missing on the source leaves the target's own value for that tag untouched
            // rather than clearing it.
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
        // setAttribute changes only the in-memory copy. This single save writes every copied tag,
        // runs even when none were copied, and throws IOException on failure.
        target.saveAttributes();
    }
}
