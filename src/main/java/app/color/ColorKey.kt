/*
 * Four packed Long keys, each with 3 or 4 in the upper 32 bits and 0 to 3 in the lower 32 bits.
 */
package app.color

object ColorKey {
    const val RGB_KEY = 3L shl 32

    const val XYZ_KEY = (3L shl 32) or 1L

    const val SCRGB_KEY = (3L shl 32) or 2L

    const val SRGB_KEY = (4L shl 32) or 3L
}
